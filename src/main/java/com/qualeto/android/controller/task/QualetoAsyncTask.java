/*
 * Base for the app's background tasks that adds shared error handling. An authentication failure
 * clears the stored token and sends the user to log in. Any other exception is logged and then
 * handed to processOwnException.
 */
package com.qualeto.android.controller.task;

import android.content.*;

import com.google.inject.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.model.service.*;
import com.qualeto.android.util.*;

import roboguice.util.*;

public abstract class QualetoAsyncTask<T> extends RoboAsyncTask<T> {
	protected final Logger logger = new Logger(getClass());
	@Inject
	private UserService userService;

	protected QualetoAsyncTask(Context context) {
		super(context);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		if (e instanceof HttpHelper.AuthenticationException) {
			userService.markUserInfoInvalid();
			Utils.reLogin(context);
		} else {
			logger.w(e);
			processOwnException(e);
		}
	}

	/**
	 * Empty hook that subclasses override to react to failures; authentication failures never
	 * reach it.
	 */
	protected void processOwnException(Exception e) throws RuntimeException {
	}
}
