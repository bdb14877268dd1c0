/*
 * View holder for one update row, filled by displaySpecific each time the row is shown. Subclasses
 * add comment groups through showComment, and CommentHandler reads that method's tags when the
 * user taps.
 */
package com.qualeto.android.controller.adapter;

import android.view.*;
import android.widget.*;

import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.domain.mobile.*;

/**
 * An update row: who did what to which item. It is the whole row for a like of an item.
 */
public class BaseUpdateItem {
	protected final View view;
	/**
	 * A string resource with one format argument, which is the actor's screen name.
	 */
	private final int actionResId;

	public BaseUpdateItem(View view, int actionResId) {
		this.view = view;
		this.actionResId = actionResId;
	}

	protected void displaySpecific(int position, MobileUpdateEntry updateEntry, ImageLoader imageLoader,
			ImageDisplayPolicy imageDisplayPolicy) {
		((TextView) view.findViewById(R.id.actor)).setText(view.getContext().getString(actionResId,
				updateEntry.getActor().getScreenName()));
		((TextView) view.findViewById(R.id.title)).setText(updateEntry.getItem().getTitle());
	}

	/**
	 * Fills a comment group: author (tagged with the user), content and like count (tagged with the
	 * detail). The group hides when there is no comment.
	 */
	protected void showComment(int groupId, MobileCommentDetail detail) {
		ViewGroup group = (ViewGroup) view.findViewById(groupId);
		// Visibility is set on every call, because a recycled row may have shown a comment before.
		group.setVisibility(detail == null ? View.GONE : View.VISIBLE);
		if (detail != null) {
			// Children are read by position: the author at 0, the content at 1 and the like
			// control at 2, so the layout must keep that order.
			TextView author = (TextView) group.getChildAt(0);
			author.setText(detail.getComment().getUser().getScreenName());
			author.setTag(detail.getComment().getUser());
			((TextView) group.getChildAt(1)).setText(detail.getComment().getContent());
			group.getChildAt(2).setTag(detail);
		}
	}
}
