/*
 * Wraps one shared ObjectMapper for the app's JSON. Errors become JacksonException, which is an
 * IOException, so callers handle parse and network failures alike. fromJson can read either the
 * whole node or one field of it, e.g. the user field of a login response.
 */
package com.qualeto.model.service;

import com.google.inject.*;

import java.io.*;

import org.codehaus.jackson.*;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.*;
import org.codehaus.jackson.map.*;
import org.codehaus.jackson.map.type.*;
import org.codehaus.jackson.type.*;

@Singleton
public class JacksonMapper {
	private final ObjectMapper mapper = new ObjectMapper();

	public JacksonMapper() {
		// Getters and setters are ignored and fields of any visibility are used, so plain classes
		// with private fields and only getters map directly.
		mapper.setVisibility(JsonMethod.ALL, Visibility.NONE).setVisibility(JsonMethod.FIELD, Visibility.ANY);
		// Extra JSON properties are skipped instead of failing the read.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public <T> T fromJson(JsonNode node, Class<T> type, String key) throws JacksonException {
		return fromJson(node, TypeFactory.defaultInstance().constructType(type), key);
	}

	public <T> T fromJson(JsonNode node, TypeReference<T> type, String key) throws JacksonException {
		return fromJson(node, TypeFactory.defaultInstance().constructType(type), key);
	}

	/**
	 * @return null when the node has no value under key; a null key reads the node itself
	 */
	public <T> T fromJson(JsonNode node, JavaType type, String key) throws JacksonException {
		JsonNode value = key == null ? node : node.get(key);
		try {
			return value == null ? null : mapper.<T> readValue(value, type);
		} catch (IOException e) {
			throw new JacksonException(e);
		}
	}

	public JsonNode readTree(InputStream in) throws JacksonException {
		try {
			return mapper.readTree(in);
		} catch (IOException e) {
			throw new JacksonException(e);
		}
	}

	public void write(File file, Object value) throws JacksonException {
		try {
			mapper.writeValue(file, value);
		} catch (IOException e) {
			throw new JacksonException(e);
		}
	}

	public static class JacksonException extends IOException {
		public JacksonException(Throwable cause) {
			super(cause);
		}
	}
}
