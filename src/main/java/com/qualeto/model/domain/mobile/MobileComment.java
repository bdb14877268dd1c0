/*
 * A comment's id, text and the user who wrote it.
 */
package com.qualeto.model.domain.mobile;

public class MobileComment {
	private String id;
	private String content;
	private MobileUser user;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public MobileUser getUser() {
		return user;
	}
}
