/*
 * A comment with its like count and whether the logged-in user liked it. Both of those can be
 * changed after loading, unlike the comment itself.
 */
package com.qualeto.model.domain.mobile;

public class MobileCommentDetail {
	private MobileComment comment;
	private int likeCount;
	private boolean likedByLogin;

	public MobileComment getComment() {
		return comment;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public boolean isLikedByLogin() {
		return likedByLogin;
	}

	public void setLikedByLogin(boolean likedByLogin) {
		this.likedByLogin = likedByLogin;
	}
}
