/*
 * Serializable wrapper around one MobileItem, which is Serializable too, so an article can be put
 * into an Intent extra.
 */
package com.qualeto.android.model.domain;

import com.qualeto.model.domain.mobile.*;

import java.io.*;

public class ArticleInfo implements Serializable {
	private final MobileItem item;

	public ArticleInfo(MobileItem item) {
		this.item = item;
	}

	public MobileItem getItem() {
		return item;
	}
}
