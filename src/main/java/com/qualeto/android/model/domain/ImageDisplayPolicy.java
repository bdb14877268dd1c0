/*
 * Decides whether an ImageView shows a loaded image or is hidden.
 */
package com.qualeto.android.model.domain;

import android.view.*;
import android.widget.*;

import com.qualeto.android.model.helper.*;

public enum ImageDisplayPolicy {
	SHOW, HIDE;

	public void updateImage(ImageLoader imageLoader, ImageView imageView, String url) {
		// A null url hides the view even under SHOW, and GONE also frees its layout space.
		boolean show = this == SHOW && url != null;
		imageView.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			imageLoader.displayImage(url, imageView);
		}
	}
}
