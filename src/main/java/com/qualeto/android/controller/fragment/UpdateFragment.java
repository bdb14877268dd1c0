/*
 * Shows a pull-to-refresh list of update entries, first from a file cache and then from the
 * network through a LoadUpdatesTask. onViewCreated wires the list, adapter and task together, then
 * reads the cached updates off the main thread, and starts a full reload if nothing usable was
 * stored. Article opening and the comment handler both rely on the adapter and task that
 * onViewCreated creates.
 */
package com.qualeto.android.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.config.MainApplication;
import com.qualeto.android.controller.ChangeCommentUpdatesCallback;
import com.qualeto.android.controller.CommentHandler;
import com.qualeto.android.controller.activity.ArticleActivity;
import com.qualeto.android.controller.activity.CommentHandlerCreator;
import com.qualeto.android.controller.adapter.BaseUpdateEntriesAdapter;
import com.qualeto.android.controller.adapter.UpdateEntriesAdapter;
import com.qualeto.android.controller.task.LoadUpdatesTask;
import com.qualeto.android.controller.task.LoadUserDetailInfoTask;
import com.qualeto.android.model.domain.ArticleInfo;
import com.qualeto.android.model.domain.LoadMode;
import com.qualeto.android.model.domain.TopBarPopupItem;
import com.qualeto.android.model.domain.UnreadNotificationCount;
import com.qualeto.android.model.helper.FileHelper;
import com.qualeto.android.model.helper.NetworkHelper;
import com.qualeto.android.model.helper.PreferencesHelper;
import com.qualeto.android.model.service.UserService;
import com.qualeto.android.util.Logger;
import com.qualeto.android.util.Utils;
import com.qualeto.android.view.XListView;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class UpdateFragment extends RoboFragment implements
		ArticleInfoCreator, CommentHandlerCreator, NotificationUpdateCallback {

	private static final Logger logger = new Logger(UpdateFragment.class);

	@InjectView(R.id.update_list)
	private XListView updateInfoListView;

	@Inject
	private FileHelper fileHelper;

	@InjectView(R.id.notice)
	private ImageView noticeImage;
	private LoadUpdatesTask loadUpdatesTask;
	private UpdateEntriesAdapter updateEntriesAdapter;

	private CommentHandler commentHandler;

	@Inject
	private PreferencesHelper prefHelper;

	@Inject
	private NetworkHelper networkHelper;

	@Inject
	private UserService userService;

	@Inject
	private LoadUserDetailInfoTask loadUserDetailInfoTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_update, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Both listeners read loadUpdatesTask only when the user pulls, which happens after it is
		// assigned below, so registering them first works.
		updateInfoListView
				.setOnRefreshListener(new XListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadUpdatesTask.execute(LoadMode.REFRESH);
					}
				});
		updateInfoListView
				.setOnLoadMoreListener(new XListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						loadUpdatesTask.execute(LoadMode.LOADMORE);
					}
				});
		updateEntriesAdapter = new UpdateEntriesAdapter(getActivity());
		updateInfoListView.setAdapter(updateEntriesAdapter);
		updateInfoListView.setOnItemClickListener(ArticleActivity.opener(this));
		loadUpdatesTask = new LoadUpdatesTask(getActivity(), updateInfoListView);
		loadUpdatesTask.setCurrentUpdateTypeItem(new TopBarPopupItem(
				getString(R.string.friends_updates), null));

		// SafeAsyncTask runs onPreExecute and the callbacks on the UI thread and call on a
		// background thread, so the file read stays off the main thread.
		new SafeAsyncTask<Void>() {
			private String filename;
			private BaseUpdateEntriesAdapter.UpdatesData storeData;

			@Override
			protected void onPreExecute() throws Exception {
				// Taking the file name from the task ties this cache to it; the same name is later
				// given to the comment callback.
				filename = loadUpdatesTask.getFilename();
				storeData = new BaseUpdateEntriesAdapter.UpdatesData();
			}

			@Override
			public Void call() throws Exception {
				// If this read throws, storeData keeps the empty instance from onPreExecute, so
				// onFinally still has an object to test.
				storeData = fileHelper.read(filename, BaseUpdateEntriesAdapter.UpdatesData.class);
				return null;
			}

			@Override
			protected void onSuccess(Void t) throws Exception {
				// Runs only after a successful read; the list's refresh time shows when the cache
				// file was last modified.
				updateInfoListView.setRefreshTime(fileHelper
						.getFileLastModifiedTime(filename, true));
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				logger.e(e);
			}

			@Override
			protected void onFinally() throws RuntimeException {
				// onFinally runs after success or failure. A non-empty cache is shown at once,
				// with load-more enabled only when it holds a maxActionTimeInMs page mark;
				// otherwise the list shows its loading state and the task does a RELOAD.
				if (!(storeData.getUpdateEntries().isEmpty())) {
					updateEntriesAdapter.setUpdatesData(storeData);
					updateEntriesAdapter
							.setImageDisplayPolicy(Utils.getLoadThumbnailPolicy(
									prefHelper, networkHelper));
					updateEntriesAdapter.notifyDataSetChanged();
					updateInfoListView.enablePullLoad(storeData
							.getMaxActionTimeInMs() != null);
				} else {
					updateInfoListView.showLoadingState();
					loadUpdatesTask.execute(LoadMode.RELOAD);
				}

			}

		}.execute();
	}

	@Override
	public ArticleInfo createArticleInfo(int index) {
		return new ArticleInfo(updateEntriesAdapter.getItem(index).getItem());
	}

	@Override
	public void updateNotificationCount() {
		// The activity's application must be MainApplication or this cast fails.
		UnreadNotificationCount c = ((MainApplication) getActivity()
				.getApplication()).getUnreadNotificationCount();
		Utils.setVisibilityByCount(noticeImage, c.getNotificationCount());
	}

	@Override
	public void clickOnComment(View view) {
		// Built once on the first click and reused; it needs updateEntriesAdapter and
		// loadUpdatesTask, so it works only after onViewCreated has run.
		if (commentHandler == null) {
			commentHandler = new CommentHandler(
					getActivity(),
					userService,
					loadUserDetailInfoTask,
					new ChangeCommentUpdatesCallback(fileHelper,
							updateEntriesAdapter, loadUpdatesTask.getFilename()));
		}

		commentHandler.clickOnComment(view);
	}
}
