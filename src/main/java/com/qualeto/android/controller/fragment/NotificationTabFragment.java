/*
 * List of comment notifications. The adapter is set at once while still empty, and the groups from
 * notification/comment/get are added when the request succeeds.
 */
package com.qualeto.android.controller.fragment;

import android.os.*;

import com.google.inject.*;
import com.qualeto.android.controller.adapter.*;
import com.qualeto.android.controller.task.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.domain.mobile.*;

import java.util.*;

import org.codehaus.jackson.type.*;

import roboguice.fragment.*;

public class NotificationTabFragment extends RoboListFragment {
	@Inject
	private HttpHelper httpHelper;
	@Inject
	private ImageLoader imageLoader;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final NotificationAggregateAdapter adapter = new NotificationAggregateAdapter(getActivity(), imageLoader);
		// The list is attached before loading starts, so it is on screen while the request runs.
		setListAdapter(adapter);
		new QualetoAsyncTask<List<MobileCommentNotificationGroup>>(getActivity()) {
			@Override
			public List<MobileCommentNotificationGroup> call() throws Exception {
				return httpHelper.get("notification/comment/get", Collections.<String, Object> emptyMap(),
						new TypeReference<ArrayList<MobileCommentNotificationGroup>>() {
						}, "notificationGroups");
			}

			@Override
			protected void onSuccess(List<MobileCommentNotificationGroup> groups) throws Exception {
				// ArrayAdapter.addAll notifies the list itself, so no separate refresh call is
				// needed.
				adapter.addAll(groups);
			}
		}.execute();
	}
}
