/*
 * Shows a toast from a string resource or from plain text, with the given duration.
 */
package com.qualeto.android.util;

import android.content.*;
import android.widget.*;

public class ToastUtil {

	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
