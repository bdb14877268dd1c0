/*
 * A comment row whose actor line uses the comment-like wording instead of the comment wording.
 */
package com.qualeto.android.controller.adapter;

import android.view.*;

import com.qualeto.android.USER.app_cE0cmOc0.R;

public class BaseCommentLikeUpdateItem extends BaseCommentUpdateItem {

	public BaseCommentLikeUpdateItem(View view) {
		super(view, R.string.update_comment_like);
	}
}
