/*
 * Binds a comment-like update row: after the base class fills the shared fields, it shows the
 * liked comment's like count, marked by whether the logged-in user liked it and styled by the
 * loader's skin mode.
 */
package com.qualeto.android.controller.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.model.domain.ImageDisplayPolicy;
import com.qualeto.android.model.helper.ImageLoader;
import com.qualeto.android.util.TextUtil;
import com.qualeto.model.domain.mobile.MobileCommentDetail;
import com.qualeto.model.domain.mobile.MobileCommentLikeUpdateEntry;
import com.qualeto.model.domain.mobile.MobileUpdateEntry;

public class CommentLikeUpdateItem extends BaseCommentLikeUpdateItem {
    private TextView likedCommentNumLikes;

    public CommentLikeUpdateItem(View view) {
        super(view);
        ViewStub stub = (ViewStub) view.findViewById(R.id.comment_stub);
        // A ViewStub can inflate only once, so it is done here in the constructor; the stub's
        // layout root must be a TextView for the cast.
        likedCommentNumLikes = (TextView) stub.inflate();
    }

    @Override
    protected void displaySpecific(int position, MobileUpdateEntry updateEntry, ImageLoader imageLoader,
            ImageDisplayPolicy imageDisplayPolicy) {
        super.displaySpecific(position, updateEntry, imageLoader, imageDisplayPolicy);
        // updateEntry must be a MobileCommentLikeUpdateEntry, or the cast throws
        // ClassCastException.
        MobileCommentDetail displayCommentDetail = ((MobileCommentLikeUpdateEntry) updateEntry).getCommentDetail();
        TextUtil.setNum(likedCommentNumLikes, displayCommentDetail.getLikeCount(),
                displayCommentDetail.isLikedByLogin(), imageLoader.skinMode());
    }
}
