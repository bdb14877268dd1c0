/*
 * Image operation whose name goes into the URL built by Utils.getImageUrl.
 */
package com.qualeto.android.model.domain;

public enum ImageOperator {
	THUMBNAIL_CROP
}
