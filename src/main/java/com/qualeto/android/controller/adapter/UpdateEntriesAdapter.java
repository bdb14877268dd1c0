/*
 * Update list adapter with three row layouts, chosen by entry class: comment, comment like and
 * item like.
 */
package com.qualeto.android.controller.adapter;

import android.content.*;
import android.view.*;

import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.model.domain.mobile.*;

public class UpdateEntriesAdapter extends BaseUpdateEntriesAdapter {
	private static final int TYPE_COMMENT = 0;
	private static final int TYPE_COMMENT_LIKE = 1;
	private static final int TYPE_ITEM_LIKE = 2;

	private final LayoutInflater inflater;

	public UpdateEntriesAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		// This must cover every value that getItemViewType returns, from 0 to 2.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Object entry = getItem(position);
		// The comment-like test comes first, so an entry that is both kinds gets the comment-like
		// row.
		return entry instanceof MobileCommentLikeUpdateEntry ? TYPE_COMMENT_LIKE
				: entry instanceof MobileCommentUpdateEntry ? TYPE_COMMENT : TYPE_ITEM_LIKE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.update_item, parent, false);
			// The holder is built only when a row is inflated. Android reuses a convertView only
			// for the same view type, so the stored tag matches the entry.
			switch (getItemViewType(position)) {
			case TYPE_COMMENT:
				convertView.setTag(new CommentUpdateItem(convertView));
				break;
			case TYPE_COMMENT_LIKE:
				convertView.setTag(new CommentLikeUpdateItem(convertView));
				break;
			default:
				convertView.setTag(new BaseUpdateItem(convertView, R.string.update_item_like));
			}
		}
		((BaseUpdateItem) convertView.getTag()).displaySpecific(position, getItem(position), imageLoader,
				imageDisplayPolicy);
		return convertView;
	}
}
