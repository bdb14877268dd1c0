/*
 * Lets an activity pass comment taps on to whichever fragment handles them.
 */
package com.qualeto.android.controller.activity;

import android.view.*;

public interface CommentHandlerCreator {
	void clickOnComment(View view);
}
