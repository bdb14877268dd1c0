/*
 * Static helpers for view counts, login, file paths, image URLs and the image loading policy.
 */
package com.qualeto.android.util;

import android.content.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.controller.activity.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;

import java.util.*;

import org.apache.commons.lang.*;

public class Utils {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static void setViewNum(TextView view, int num) {
		view.setText(String.valueOf(num));
		setVisibilityByCount(view, num);
	}

	public static void setVisibilityByCount(View view, int count) {
		view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	public static void reLogin(Context context) {
		LoginActivity.startFrom(context);
	}

	/**
	 * Joins with '/', e.g. ("articles", "42") gives articles/42, the relative path form FileHelper
	 * takes.
	 */
	public static String filePath(String... names) {
		return StringUtils.join(names, '/');
	}

	public static String getImageUrl(String imageId, ImageOperator operator, String itemId, int width, int height) {
		// Example: ("abc", THUMBNAIL_CROP, "i1", 100, 80) gives
		// image/abc?op=THUMBNAIL_CROP&item=i1&w=100&h=80.
		return "image/" + imageId + "?op=" + operator + "&item=" + itemId + "&w=" + width + "&h=" + height;
	}

	/**
	 * Images are hidden when the user saves traffic and the network is not Wi-Fi.
	 */
	public static ImageDisplayPolicy getLoadThumbnailPolicy(PreferencesHelper prefHelper, NetworkHelper networkHelper) {
		// isWifi is also false when there is no active network, so with save_traffic on, being
		// offline hides images as well.
		return prefHelper.get(Boolean.class, R.id.save_traffic, false) && !networkHelper.isWifi() ? ImageDisplayPolicy.HIDE
				: ImageDisplayPolicy.SHOW;
	}

	public static ImageDisplayPolicy getLoadBigThumbnailPolicy(PreferencesHelper prefHelper, NetworkHelper networkHelper) {
		// Big thumbnails follow the same rule as small ones.
		return getLoadThumbnailPolicy(prefHelper, networkHelper);
	}

	/**
	 * Returns a new list in source order; the source list is not modified here.
	 */
	public static <F, T> List<T> transformList(List<F> list, Transformer<F, T> transformer) {
		List<T> result = new ArrayList<T>();
		for (F element : list) {
			result.add(transformer.transform(element));
		}
		return result;
	}

	public interface Transformer<F, T> {
		T transform(F element);
	}
}
