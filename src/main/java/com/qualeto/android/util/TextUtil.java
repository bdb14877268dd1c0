/*
 * Shows a count and colors it: liked wins over night mode, and night mode picks the night text
 * color over the day one.
 */
package com.qualeto.android.util;

import android.widget.*;

import com.qualeto.android.USER.app_cE0cmOc0.R;

public class TextUtil {

	public static void setNum(TextView view, int num, boolean liked, boolean nightMode) {
		view.setText(String.valueOf(num));
		view.setTextColor(view.getResources().getColor(
				liked ? R.color.liked : nightMode ? R.color.text_night : R.color.text_day));
	}
}
