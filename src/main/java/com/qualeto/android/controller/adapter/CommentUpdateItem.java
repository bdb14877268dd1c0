/*
 * Binds a comment update row with two like counters, one for the comment itself and one for the
 * comment it replies to. Each is drawn through TextUtil.setNum with the logged-in user's liked
 * flag and the loader's skin mode, after the base class binds the common fields.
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
import com.qualeto.model.domain.mobile.MobileCommentUpdateEntry;
import com.qualeto.model.domain.mobile.MobileUpdateEntry;

public class CommentUpdateItem extends BaseCommentUpdateItem {
    private TextView commentNumLikes;
    private TextView repliedCommentNumLikes;

    public CommentUpdateItem(View view) {
        super(view);
        ViewStub stub = (ViewStub) view.findViewById(R.id.comment_stub);
        // Each stub inflates only once; both are replaced here so the two counters exist for every
        // later bind.
        commentNumLikes = (TextView) stub.inflate();
        stub = (ViewStub) view.findViewById(R.id.replied_comment_stub);
        repliedCommentNumLikes = (TextView) stub.inflate();
    }

    @Override
    protected void displaySpecific(int position, MobileUpdateEntry updateEntry, ImageLoader imageLoader,
            ImageDisplayPolicy imageDisplayPolicy) {
        super.displaySpecific(position, updateEntry, imageLoader, imageDisplayPolicy);
        MobileCommentUpdateEntry commentUpdateEntry = (MobileCommentUpdateEntry) updateEntry;
        MobileCommentDetail displayCommentDetail = commentUpdateEntry.getCommentDetail();
        MobileCommentDetail repliedCommentDetail = commentUpdateEntry.getRepliedCommentDetail();
        TextUtil.setNum(commentNumLikes, displayCommentDetail.getLikeCount(), displayCommentDetail.isLikedByLogin(),
                imageLoader.skinMode());
        // A comment that replies to nothing has no replied detail; its counter is then left
        // untouched by this bind.
        if (repliedCommentDetail != null) {
            TextUtil.setNum(repliedCommentNumLikes, repliedCommentDetail.getLikeCount(),
                    repliedCommentDetail.isLikedByLogin(), imageLoader.skinMode());
        }
    }
}
