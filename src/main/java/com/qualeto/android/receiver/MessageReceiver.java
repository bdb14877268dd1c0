/*
 * Drops incoming news push messages when the user has turned off important-news pushes, and
 * otherwise hands them to the base handler.
 */
package com.qualeto.android.receiver;

import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;
import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.model.helper.PreferencesHelper;

/**
 * push消息接收
 */
public class MessageReceiver extends BaseMessageReceiver {

	@Inject
	private PreferencesHelper prefHelper;
	
	@Override
	protected Intent handleNewsMessage(Context context, String cid,
			String message) {
		// If the preference has never been stored it defaults to true, so news is pushed; when it
		// is false, null is returned in place of the base handler's intent.
		Boolean pushImportantNews = prefHelper.get(Boolean.class, R.id.push_important_news, true);
		if (!pushImportantNews) {
			return null;
		}
		return super.handleNewsMessage(context, cid, message);
	}
}
