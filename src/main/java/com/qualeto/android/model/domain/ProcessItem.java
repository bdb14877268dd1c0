/*
 * A channel id and a name that name one unit of offline download work; it is Serializable so that
 * a list of them can go through an Intent extra. Equality covers both fields by reflection, and
 * toString gives only the name, which is what download failure logs print.
 */
package com.qualeto.android.model.domain;

import java.io.*;

import org.apache.commons.lang.builder.*;

public class ProcessItem implements Serializable {
	private final String channelId;
	private final String name;

	public ProcessItem(String channelId, String name) {
		this.channelId = channelId;
		this.name = name;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override
	public String toString() {
		return name;
	}
}
