/*
 * Main screen that hosts ChannelListFragment and swaps the content fragment when a channel is
 * chosen. switchFragment hides the old fragment, shows or adds the new one under its class name,
 * and then loads the channel into it. onResume refreshes the unread count for logged-in users,
 * stores it in MainApplication and tells the channel list and the current fragment to redraw it.
 * Comment taps are forwarded to the current fragment.
 */
package com.qualeto.android.controller.activity;

import android.content.*;
import android.os.*;
import android.support.v4.app.*;
import android.view.*;

import com.google.inject.*;
import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.config.*;
import com.qualeto.android.controller.fragment.*;
import com.qualeto.android.controller.task.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.model.service.*;
import com.qualeto.android.view.*;

import java.util.*;

import roboguice.activity.*;

public class MainActivity extends RoboFragmentActivity implements CommentHandlerCreator {
	public static final String NOTIFICATION_TYPE = "notification_type";

	@Inject
	private TopBar topBar;
	@Inject
	private UserService userService;
	@Inject
	private HttpHelper httpHelper;
	private ChannelListFragment channelListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		topBar.setRightBtn(R.drawable.ic_settings, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SettingActivity.class));
			}
		});
		channelListFragment = (ChannelListFragment) getSupportFragmentManager().findFragmentById(R.id.channel_list);
		channelListFragment.requestInitChannel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged-out users have no notifications, so no request is made.
		if (!userService.isLoggedIn()) {
			return;
		}
		new QualetoAsyncTask<UnreadNotificationCount>(this) {
			@Override
			public UnreadNotificationCount call() throws Exception {
				return httpHelper.get("notification/unread/count", Collections.<String, Object> emptyMap(),
						UnreadNotificationCount.class, "unreadNotificationCount");
			}

			@Override
			protected void onSuccess(UnreadNotificationCount count) throws Exception {
				((MainApplication) getApplication()).setUnreadNotificationCount(count);
				updateNotificationCount(channelListFragment);
				// Both fragments are offered the update; updateNotificationCount skips any
				// fragment that is not a NotificationUpdateCallback.
				updateNotificationCount(channelListFragment.getCurrentFrag());
			}
		}.execute();
	}

	private void updateNotificationCount(Fragment fragment) {
		if (fragment instanceof NotificationUpdateCallback) {
			((NotificationUpdateCallback) fragment).updateNotificationCount();
		}
	}

	public String getNotificationType() {
		return getIntent().getStringExtra(NOTIFICATION_TYPE);
	}

	public <T extends Fragment> T getFragment(Class<T> type) {
		// switchFragment adds fragments with their class name as the tag, so a fragment added
		// earlier is found again. Otherwise a new one is made by reflection, which needs a public
		// no-argument constructor.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(type.getName());
		try {
			return type.cast(fragment != null ? fragment : type.newInstance());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Fragment switchFragment(Fragment from, Fragment to, ChannelItem channel, boolean added) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// When from and to are the same fragment it is not hidden, so choosing the current channel
		// again only reloads it.
		if (from != to) {
			transaction.hide(from);
		}
		// The added flag tells whether the fragment is already in the manager, which decides
		// between show and add; adding the same fragment twice would fail.
		if (added) {
			transaction.show(to);
		} else {
			transaction.add(R.id.content, to, to.getClass().getName());
		}
		transaction.commit();
		// Runs the transaction now, so a newly added ReaderListFragment has its view and load task
		// before loadChannel is called on it.
		getSupportFragmentManager().executePendingTransactions();
		channelListFragment.getChannelListAdapter().setCurrentChannel(channel);
		topBar.setTitle(channel.getName());
		if (to instanceof ReaderListFragment) {
			((ReaderListFragment) to).loadChannel(channel);
		}
		updateNotificationCount(to);
		return to;
	}

	@Override
	public void clickOnComment(View view) {
		Fragment current = channelListFragment.getCurrentFrag();
		if (current instanceof CommentHandlerCreator) {
			((CommentHandlerCreator) current).clickOnComment(view);
		}
	}
}
