/*
 * Folder id, name and description, which BaseChannelItem copies into a channel item.
 */
package com.qualeto.model.domain.mobile;

public class MobileCollectionFolder {
	private String id;
	private String name;
	private String description;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
