/*
 * Wraps a single MobileCommentDetail.
 */
package com.qualeto.model.domain.mobile;

public class MobileCommentNotificationGroup {
	private MobileCommentDetail detail;

	public MobileCommentDetail getDetail() {
		return detail;
	}
}
