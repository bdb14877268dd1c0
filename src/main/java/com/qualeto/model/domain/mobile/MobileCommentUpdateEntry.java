/*
 * Update entry carrying a comment detail and a replied comment detail; Jackson picks it for type
 * COMMENT.
 */
package com.qualeto.model.domain.mobile;

public class MobileCommentUpdateEntry extends MobileUpdateEntry {
	private MobileCommentDetail commentDetail;
	private MobileCommentDetail repliedCommentDetail;

	public MobileCommentDetail getCommentDetail() {
		return commentDetail;
	}

	public MobileCommentDetail getRepliedCommentDetail() {
		return repliedCommentDetail;
	}
}
