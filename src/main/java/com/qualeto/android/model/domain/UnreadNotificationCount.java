/*
 * Holds two unread counts and their total, e.g. 3 notifications plus 2 follow notifications give
 * 5.
 */
package com.qualeto.android.model.domain;

public class UnreadNotificationCount {
	private int notificationCount;
	private int numFollowNotification;

	public int getNotificationCount() {
		return notificationCount;
	}

	public int getNumFollowNotification() {
		return numFollowNotification;
	}

	public int getUnreadNotificationCount() {
		return notificationCount + numFollowNotification;
	}
}
