/*
 * Parses the message extra as JSON and picks the intent to open from its kind field. News goes to
 * the overridable handleNewsMessage, notification opens MainActivity with the type field, and any
 * other kind posts nothing. Malformed JSON throws IllegalArgumentException carrying the message
 * text.
 */
package com.qualeto.android.receiver;

import android.app.*;
import android.content.*;

import com.google.inject.*;
import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.controller.activity.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.model.domain.mobile.*;
import com.qualeto.model.service.*;

import java.io.*;

import org.codehaus.jackson.*;

import roboguice.receiver.*;

/**
 * Takes a push message (extras cid and message: JSON of kind news or notification) and posts a
 * status-bar notification that opens what it is about.
 */
public abstract class BaseMessageReceiver extends RoboBroadcastReceiver {
	@Inject
	private JacksonMapper jacksonMapper;

	@Override
	protected void handleReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		JsonNode node = parse(message);
		// path never returns null, so a missing kind or type gives a null text, and a missing kind
		// falls through to posting nothing.
		String kind = node.path("kind").getTextValue();
		Intent target = "news".equals(kind) ? handleNewsMessage(context, intent.getStringExtra("cid"), message)
				: "notification".equals(kind) ? new Intent(context, MainActivity.class).putExtra(
						MainActivity.NOTIFICATION_TYPE, node.path("type").getTextValue()) : null;
		if (target != null) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Creating a channel that already exists is allowed, so this runs for every message.
			manager.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			String title = node.path("item").path("title").getTextValue();
			// The message text's hashCode is both the notification id and the PendingIntent
			// request code, so an identical repeated message replaces its earlier notification,
			// and FLAG_UPDATE_CURRENT refreshes the target's extras.
			manager.notify(message.hashCode(), new Notification.Builder(context, "push")
					.setSmallIcon(R.drawable.ic_notification_normal).setAutoCancel(true)
					.setContentTitle(title != null ? title : context.getString(R.string.new_notification))
					.setContentIntent(PendingIntent.getActivity(context, message.hashCode(), target,
							PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build());
		}
	}

	/**
	 * @return the intent that opens the news item, or null to post nothing
	 */
	protected Intent handleNewsMessage(Context context, String cid, String message) {
		try {
			// Parses the message a second time and reads its item object; a message without an
			// item gives a null item inside the ArticleInfo.
			MobileItem item = jacksonMapper.fromJson(parse(message), MobileItem.class, "item");
			return ArticleActivity.intent(context, new ArticleInfo(item));
		} catch (IOException e) {
			throw new IllegalArgumentException(message, e);
		}
	}

	private JsonNode parse(String message) {
		try {
			return jacksonMapper.readTree(new ByteArrayInputStream(message.getBytes("UTF-8")));
		} catch (IOException e) {
			throw new IllegalArgumentException(message, e);
		}
	}
}
