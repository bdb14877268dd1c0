/*
 * Handles taps inside comment rows by reading the tag that BaseUpdateItem.showComment put on the
 * tapped view. An author tag opens that user's details. A like-control tag sends a like toggle to
 * the server, and the returned detail goes to ChangeCommentUpdatesCallback so the list refreshes.
 */
package com.qualeto.android.controller;

import android.app.*;
import android.view.*;

import com.google.inject.*;
import com.qualeto.android.controller.activity.*;
import com.qualeto.android.controller.task.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.model.service.*;
import com.qualeto.model.domain.mobile.*;

import java.util.*;

public class CommentHandler {
	private final Activity activity;
	private final UserService userService;
	private final LoadUserDetailInfoTask loadUserDetailInfoTask;
	private final ChangeCommentUpdatesCallback callback;

	public CommentHandler(Activity activity, UserService userService, LoadUserDetailInfoTask loadUserDetailInfoTask,
			ChangeCommentUpdatesCallback callback) {
		this.activity = activity;
		this.userService = userService;
		this.loadUserDetailInfoTask = loadUserDetailInfoTask;
		this.callback = callback;
	}

	public void clickOnComment(View view) {
		if (view.getTag() instanceof MobileUser) {
			loadUserDetailInfoTask.execute(((MobileUser) view.getTag()).getId());
		} else if (!userService.isLoggedIn()) {
			LoginActivity.startFrom(activity);
		} else {
			// Any tag other than a MobileUser is taken to be a MobileCommentDetail; any other tag
			// would fail this cast.
			final MobileCommentDetail detail = (MobileCommentDetail) view.getTag();
			new QualetoAsyncTask<MobileCommentDetail>(activity) {
				@Inject
				private HttpHelper httpHelper;

				@Override
				public MobileCommentDetail call() throws Exception {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("commentId", detail.getComment().getId());
					// This asks for the opposite of the current state: a liked comment is unliked,
					// and an unliked one is liked.
					params.put("like", !detail.isLikedByLogin());
					return httpHelper.get("comment/like", params, MobileCommentDetail.class, "commentDetail");
				}

				@Override
				protected void onSuccess(MobileCommentDetail changed) throws Exception {
					callback.onCommentChanged(changed);
				}
			}.execute();
		}
	}
}
