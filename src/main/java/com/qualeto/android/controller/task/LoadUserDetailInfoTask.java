/*
 * Fetches one user's profile on a background task and shows the screen name and description in a
 * dialog. Callers must use execute(String) so that userId is set before call reads it. Failures go
 * to the shared handling in QualetoAsyncTask.
 */
package com.qualeto.android.controller.task;

import android.app.*;
import android.content.*;

import com.google.inject.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.domain.mobile.*;

import java.util.*;

public class LoadUserDetailInfoTask extends QualetoAsyncTask<MobileUser> {
	@Inject
	private HttpHelper httpHelper;
	private String userId;

	@Inject
	public LoadUserDetailInfoTask(Context context) {
		super(context);
	}

	public void execute(String userId) {
		// Stored before execute() so that the background call sees the id.
		this.userId = userId;
		execute();
	}

	@Override
	public MobileUser call() throws Exception {
		return httpHelper.get("user/detail", Collections.<String, Object> singletonMap("uid", userId), MobileUser.class,
				"user");
	}

	@Override
	protected void onSuccess(MobileUser user) throws Exception {
		new AlertDialog.Builder(context).setTitle(user.getScreenName()).setMessage(user.getDescription()).show();
	}
}
