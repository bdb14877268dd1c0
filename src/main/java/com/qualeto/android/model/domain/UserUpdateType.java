/*
 * Kinds of user update that a TopBarPopupItem can select; LIKED_ITEM is the only one.
 */
package com.qualeto.android.model.domain;

public enum UserUpdateType {
	LIKED_ITEM
}
