/*
 * Base of update entries. Jackson reads the type property to choose the COMMENT, COMMENT_LIKE or
 * ITEM_LIKE subclass, and every entry carries the actor, the item and the action time.
 */
package com.qualeto.model.domain.mobile;

import org.codehaus.jackson.annotate.*;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({ @JsonSubTypes.Type(value = MobileCommentUpdateEntry.class, name = "COMMENT"),
		@JsonSubTypes.Type(value = MobileCommentLikeUpdateEntry.class, name = "COMMENT_LIKE"),
		@JsonSubTypes.Type(value = MobileItemLikeUpdateEntry.class, name = "ITEM_LIKE") })
public abstract class MobileUpdateEntry {
	private MobileUser actor;
	private MobileItem item;
	private long actionTime;

	public MobileUser getActor() {
		return actor;
	}

	public MobileItem getItem() {
		return item;
	}

	public long getActionTime() {
		return actionTime;
	}
}
