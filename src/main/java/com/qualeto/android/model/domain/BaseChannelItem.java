/*
 * Holds a channel's id, name and description, built directly or copied from a
 * MobileCollectionFolder. Equality and hash code compare every field by reflection, so two items
 * with the same id but different descriptions are not equal.
 */
package com.qualeto.android.model.domain;

import com.qualeto.model.domain.mobile.*;

import org.apache.commons.lang.builder.*;

public class BaseChannelItem {
	private String id;
	private String name;
	private String description;

	BaseChannelItem() {
	}

	BaseChannelItem(String id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	BaseChannelItem(MobileCollectionFolder folder) {
		this(folder.getId(), folder.getName(), folder.getDescription());
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}
}
