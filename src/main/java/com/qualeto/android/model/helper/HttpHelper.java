/*
 * Sends authenticated GET requests to the server and returns the JSON body. The stored token
 * always goes first in the query, followed by every non-null parameter. A 401 becomes
 * AuthenticationException, which QualetoAsyncTask turns into a re-login; any other non-200 code
 * becomes a plain IOException. The typed overloads unwrap one key of the response through
 * JacksonMapper.
 */
package com.qualeto.android.model.helper;

import android.app.*;

import com.google.inject.*;
import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.model.service.*;

import java.io.*;
import java.net.*;
import java.util.*;

import org.codehaus.jackson.*;
import org.codehaus.jackson.type.*;

@Singleton
public class HttpHelper {
	@Inject
	private Application application;
	@Inject
	private JacksonMapper jacksonMapper;
	@Inject
	private PreferencesHelper prefHelper;

	public JsonNode get(String path, Map<String, Object> params) throws IOException {
		// Example: token abc and params {uid=42} give user/detail?token=abc&uid=42. Values are
		// URL-encoded, and a missing token is sent as an empty value.
		StringBuilder query = new StringBuilder("?token=");
		query.append(URLEncoder.encode(prefHelper.get(String.class, "token", ""), "UTF-8"));
		for (Map.Entry<String, Object> param : params.entrySet()) {
			if (param.getValue() != null) {
				query.append('&').append(param.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
		}
		HttpURLConnection connection = (HttpURLConnection) url(path + query).openConnection();
		// The connect wait is capped at 5 seconds and each read at 15, so an unreachable server
		// fails the task instead of hanging it.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(15000);
		int code = connection.getResponseCode();
		if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
			throw new AuthenticationException();
		} else if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " for " + path);
		}
		InputStream in = connection.getInputStream();
		try {
			return jacksonMapper.readTree(in);
		} finally {
			in.close();
		}
	}

	public <T> T get(String path, Map<String, Object> params, TypeReference<T> type, String key) throws IOException {
		return jacksonMapper.fromJson(get(path, params), type, key);
	}

	public <T> T get(String path, Map<String, Object> params, Class<T> type, String key) throws IOException {
		return jacksonMapper.fromJson(get(path, params), type, key);
	}

	public URL url(String relative) throws IOException {
		// Relative paths are resolved against the server_url string resource.
		return new URL(new URL(application.getString(R.string.server_url)), relative);
	}

	public static class AuthenticationException extends IOException {
	}
}
