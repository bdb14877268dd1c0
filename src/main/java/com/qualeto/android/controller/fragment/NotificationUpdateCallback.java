/*
 * Implemented by fragments that redraw the unread count when MainActivity asks them to.
 */
package com.qualeto.android.controller.fragment;

public interface NotificationUpdateCallback {
	void updateNotificationCount();
}
