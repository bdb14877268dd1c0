/*
 * Immutable pair of a popup entry's title and the UserUpdateType it selects.
 */
package com.qualeto.android.model.domain;

public class TopBarPopupItem {
	private final String title;
	private final UserUpdateType updateType;

	public TopBarPopupItem(String title, UserUpdateType updateType) {
		this.title = title;
		this.updateType = updateType;
	}

	public String getTitle() {
		return title;
	}

	public UserUpdateType getUpdateType() {
		return updateType;
	}
}
