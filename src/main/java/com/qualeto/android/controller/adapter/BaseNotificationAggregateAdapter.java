/*
 * List adapter for comment-notification groups. getView inflates notification_item once per row
 * and keeps a NotificationAggregateView in the view's tag. It then clears the text and lets
 * displayUpdateItem append the group's text. Subclasses choose the holder and can add styled user
 * names through appendUserSpan.
 */
package com.qualeto.android.controller.adapter;

import android.content.*;
import android.graphics.*;
import android.text.*;
import android.text.style.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.domain.mobile.*;

public abstract class BaseNotificationAggregateAdapter extends ArrayAdapter<MobileCommentNotificationGroup> {

	public BaseNotificationAggregateAdapter(Context context, ImageLoader imageLoader) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.notification_item, parent, false);
			// The holder wraps the root view as a TextView, so the root of notification_item has
			// to be a TextView.
			convertView.setTag(createNotificationAggregateView(convertView));
		}
		NotificationAggregateView aggregateView = (NotificationAggregateView) convertView.getTag();
		// Recycled rows keep their old text and displayUpdateItem appends to it, so without this
		// reset, text from earlier rows would pile up.
		aggregateView.updateItem.content.setText("");
		aggregateView.displayUpdateItem(aggregateView.updateItem, getItem(position));
		return convertView;
	}

	protected abstract NotificationAggregateView createNotificationAggregateView(View view);

	protected void appendUserSpan(TextView view, String name, int colorRes, boolean bold) {
		SpannableString span = new SpannableString(name);
		// The color and weight cover the whole name, and the span goes after whatever the row
		// already holds.
		span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(colorRes)), 0, name.length(), 0);
		span.setSpan(new StyleSpan(bold ? Typeface.BOLD : Typeface.NORMAL), 0, name.length(), 0);
		view.append(span);
	}

	protected class NotificationAggregateView {
		private final NotificationUpdateItem updateItem;

		protected NotificationAggregateView(View view) {
			updateItem = new NotificationUpdateItem((TextView) view);
		}

		protected void displayUpdateItem(NotificationUpdateItem updateItem, MobileCommentNotificationGroup group) {
			updateItem.content.append(group.getDetail().getComment().getContent());
		}
	}

	protected static class NotificationUpdateItem {
		protected final TextView content;

		NotificationUpdateItem(TextView content) {
			this.content = content;
		}
	}
}
