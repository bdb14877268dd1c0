/*
 * Login screen. The top bar's right button reads the account and password and runs
 * UserService.login in the background. The activity closes on success and stays open with a
 * failure message otherwise.
 */
package com.qualeto.android.controller.activity;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.model.service.*;
import com.qualeto.android.util.*;
import com.qualeto.android.view.*;

import roboguice.activity.*;
import roboguice.inject.*;
import roboguice.util.*;

public class LoginActivity extends RoboActivity {
	@Inject
	private TopBar topBar;
	@Inject
	private UserService userService;
	@InjectView(R.id.account)
	private EditText accountView;
	@InjectView(R.id.password)
	private EditText passwordView;

	public static void startFrom(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		topBar.setTitle(getString(R.string.login));
		topBar.setRightBtn(getString(R.string.login), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(accountView.getText().toString(), passwordView.getText().toString());
			}
		});
	}

	private void login(final String account, final String password) {
		// Empty fields are rejected with a short message before any request is made.
		if (account.isEmpty() || password.isEmpty()) {
			ToastUtil.show(this, R.string.login_empty, Toast.LENGTH_SHORT);
			return;
		}
		new SafeAsyncTask<Void>() {
			@Override
			public Void call() throws Exception {
				userService.login(account, password);
				return null;
			}

			@Override
			protected void onSuccess(Void result) throws Exception {
				// Finishing returns the user to whichever screen opened the login screen, for
				// example after a comment tap in CommentHandler.
				finish();
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				// Any exception from login ends up here, so the user sees one generic failure
				// message.
				ToastUtil.show(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT);
			}
		}.execute();
	}
}
