/*
 * Adapts aggregated comment notifications by supplying a row view whose content starts with the
 * commenter's screen name as a highlighted span, then " : ", before the base class appends the
 * rest.
 */
package com.qualeto.android.controller.adapter;

import android.content.Context;
import android.view.View;

import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.model.helper.ImageLoader;
import com.qualeto.model.domain.mobile.MobileComment;
import com.qualeto.model.domain.mobile.MobileCommentDetail;
import com.qualeto.model.domain.mobile.MobileCommentNotificationGroup;

public class NotificationAggregateAdapter extends BaseNotificationAggregateAdapter {

    public NotificationAggregateAdapter(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    protected NotificationAggregateView createNotificationAggregateView(View view) {
        return new NotificationAggregateViewV2(view);
    }

    private class NotificationAggregateViewV2 extends NotificationAggregateView {

        NotificationAggregateViewV2(View view) {
            super(view);
        }

        @Override
        protected void displayUpdateItem(NotificationUpdateItem updateItem,
                MobileCommentNotificationGroup commentNotificationGroup) {
            MobileCommentDetail commentDetail = commentNotificationGroup.getDetail();
            MobileComment mobileComment = commentDetail.getComment();
            // Written before the base call so the name and separator come first in the content;
            // moving the super call would change that order.
            appendUserSpan(updateItem.content, mobileComment.getUser().getScreenName(),
                    R.color.highlight_clickable, false);
            updateItem.content.append(" : ");
            super.displayUpdateItem(updateItem, commentNotificationGroup);
        }
    }
}
