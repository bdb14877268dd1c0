/*
 * Reads and writes JSON files through JacksonMapper, either in the app's files folder or in
 * users/<uid> below it. Writes and timestamps take an explicit userData flag, while reads try both
 * places. The user id comes from UserService on every call, so paths follow whoever is logged in
 * at that moment.
 */
package com.qualeto.android.model.helper;

import android.app.*;

import com.google.inject.*;
import com.qualeto.android.model.service.*;
import com.qualeto.model.service.*;

import java.io.*;
import java.util.*;

import org.codehaus.jackson.map.type.*;
import org.codehaus.jackson.type.*;

/**
 * JSON files under the app's files folder. User data lives in the logged-in user's folder, where
 * read looks first.
 */
public class FileHelper {
	@Inject
	private Application application;
	@Inject
	private JacksonMapper jacksonMapper;
	@Inject
	private UserService userService;

	/**
	 * @return null when there is no file
	 */
	public <T> T read(String path, TypeReference<T> type) throws JacksonMapper.JacksonException {
		return read(path, TypeFactory.defaultInstance().constructType(type));
	}

	/**
	 * @return a new empty instance when there is no file
	 */
	public <T> T read(String path, Class<T> type) throws JacksonMapper.JacksonException {
		// A missing file gives a fresh instance from the no-arg constructor; a class without an
		// accessible one fails with a RuntimeException wrapping the reflection error.
		T value = read(path, TypeFactory.defaultInstance().constructType(type));
		try {
			return value != null ? value : type.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private <T> T read(String path, JavaType type) throws JacksonMapper.JacksonException {
		// When the user copy is absent, the shared path is used even if it does not exist either,
		// and that case yields null below.
		File file = file(path, true).exists() ? file(path, true) : file(path, false);
		try {
			return file.exists() ? jacksonMapper.<T> fromJson(jacksonMapper.readTree(new FileInputStream(file)), type,
					null) : null;
		} catch (IOException e) {
			throw new JacksonMapper.JacksonException(e);
		}
	}

	public void write(Object value, String path, boolean userData) throws IOException {
		File file = file(path, userData);
		// Creates users/<uid> and any subfolders in path before writing, since the mapper does
		// not.
		file.getParentFile().mkdirs();
		jacksonMapper.write(file, value);
	}

	/**
	 * @return null when there is no file
	 */
	public Date getFileLastModifiedTime(String path, boolean userData) {
		File file = file(path, userData);
		return file.exists() ? new Date(file.lastModified()) : null;
	}

	private File file(String path, boolean userData) {
		File dir = application.getFilesDir();
		return new File(userData ? new File(dir, "users/" + userService.getUserId()) : dir, path);
	}
}
