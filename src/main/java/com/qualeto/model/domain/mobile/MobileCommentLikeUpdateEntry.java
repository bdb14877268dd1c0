package com.qualeto.model.domain.mobile;

/**
 * A like of a comment: the liked comment is the comment detail, and there is no replied comment.
 */
public class MobileCommentLikeUpdateEntry extends MobileCommentUpdateEntry {
}
