/*
 * Holds the unread-notification count for the whole app process, so MainActivity can store a
 * fetched count and fragments can read it from the application object.
 */
package com.qualeto.android.config;

import android.app.*;

import com.qualeto.android.model.domain.*;

public class MainApplication extends Application {
	private UnreadNotificationCount unreadNotificationCount = new UnreadNotificationCount();

	public UnreadNotificationCount getUnreadNotificationCount() {
		return unreadNotificationCount;
	}

	public void setUnreadNotificationCount(UnreadNotificationCount unreadNotificationCount) {
		this.unreadNotificationCount = unreadNotificationCount;
	}
}
