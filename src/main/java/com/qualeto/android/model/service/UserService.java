/*
 * Keeps login state in preferences: the token marks a logged-in user, and the uid names the user's
 * data folder in FileHelper. login stores both from the server's user object only after the
 * request succeeds. markUserInfoInvalid removes only the token, so isLoggedIn turns false while
 * the uid stays.
 */
package com.qualeto.android.model.service;

import com.google.inject.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.domain.mobile.*;

import java.io.*;
import java.util.*;

@Singleton
public class UserService {
	@Inject
	private PreferencesHelper prefHelper;
	@Inject
	private HttpHelper httpHelper;

	public boolean isLoggedIn() {
		return prefHelper.get(String.class, "token", null) != null;
	}

	public String getUserId() {
		return prefHelper.get(String.class, "uid", null);
	}

	public void login(String account, String password) throws IOException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("password", password);
		MobileUser user = httpHelper.get("user/login", params, MobileUser.class, "user");
		prefHelper.put("uid", user.getId());
		prefHelper.put("token", user.getToken());
	}

	public void markUserInfoInvalid() {
		prefHelper.put("token", null);
	}
}
