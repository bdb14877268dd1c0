/*
 * An article's id, title and content; it is Serializable so it can travel inside ArticleInfo.
 */
package com.qualeto.model.domain.mobile;

import java.io.*;

public class MobileItem implements Serializable {
	private String id;
	private String title;
	private String content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
