/*
 * Applies a changed comment's like state to every update entry in the list that shows that
 * comment, then redraws the list and rewrites the cache file. CommentHandler calls
 * onCommentChanged after a like request returns.
 */
package com.qualeto.android.controller;

import com.qualeto.android.controller.adapter.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.util.*;
import com.qualeto.model.domain.mobile.*;

import java.io.*;

public class ChangeCommentUpdatesCallback {
	private static final Logger logger = new Logger(ChangeCommentUpdatesCallback.class);
	private final FileHelper fileHelper;
	private final BaseUpdateEntriesAdapter adapter;
	private final String filename;

	public ChangeCommentUpdatesCallback(FileHelper fileHelper, BaseUpdateEntriesAdapter adapter, String filename) {
		this.fileHelper = fileHelper;
		this.adapter = adapter;
		this.filename = filename;
	}

	public void onCommentChanged(MobileCommentDetail changed) {
		// Both the comment and the comment it replies to are checked, since either may be the one
		// that was liked.
		for (MobileUpdateEntry entry : adapter.getUpdatesData().getUpdateEntries()) {
			if (entry instanceof MobileCommentUpdateEntry) {
				update(((MobileCommentUpdateEntry) entry).getCommentDetail(), changed);
				update(((MobileCommentUpdateEntry) entry).getRepliedCommentDetail(), changed);
			}
		}
		adapter.notifyDataSetChanged();
		try {
			fileHelper.write(adapter.getUpdatesData(), filename, true);
		} catch (IOException e) {
			logger.w(e);
		}
	}

	private void update(MobileCommentDetail detail, MobileCommentDetail changed) {
		// Entries are matched by comment id; a null detail means the entry has no such comment and
		// is skipped.
		if (detail != null && detail.getComment().getId().equals(changed.getComment().getId())) {
			detail.setLikeCount(changed.getLikeCount());
			detail.setLikedByLogin(changed.isLikedByLogin());
		}
	}
}
