/*
 * Update row for a comment: the base actor and title lines, plus the comment and the comment it
 * replies to.
 */
package com.qualeto.android.controller.adapter;

import android.view.*;

import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.domain.mobile.*;

public class BaseCommentUpdateItem extends BaseUpdateItem {

	public BaseCommentUpdateItem(View view) {
		this(view, R.string.update_comment);
	}

	/**
	 * Package-private so that subclasses such as BaseCommentLikeUpdateItem can pass a different
	 * action string.
	 */
	BaseCommentUpdateItem(View view, int actionResId) {
		super(view, actionResId);
	}

	@Override
	protected void displaySpecific(int position, MobileUpdateEntry updateEntry, ImageLoader imageLoader,
			ImageDisplayPolicy imageDisplayPolicy) {
		super.displaySpecific(position, updateEntry, imageLoader, imageDisplayPolicy);
		// This cast needs a MobileCommentUpdateEntry; a null replied comment simply hides its
		// group.
		MobileCommentUpdateEntry commentUpdateEntry = (MobileCommentUpdateEntry) updateEntry;
		showComment(R.id.comment_group, commentUpdateEntry.getCommentDetail());
		showComment(R.id.replied_comment_group, commentUpdateEntry.getRepliedCommentDetail());
	}
}
