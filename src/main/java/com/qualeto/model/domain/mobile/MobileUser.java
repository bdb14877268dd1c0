/*
 * A user's id, screen name, description and token; login reads the uid and the token from it.
 */
package com.qualeto.model.domain.mobile;

public class MobileUser {
	private String id;
	private String screenName;
	private String description;
	private String token;

	public String getId() {
		return id;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getDescription() {
		return description;
	}

	public String getToken() {
		return token;
	}
}
