/*
 * Article list for one channel. onViewCreated wires the list to an ItemInfoListAdapter and a
 * single LoadReaderItemsTask, which serves pull-to-refresh, load-more and loadChannel. Taps open
 * ArticleActivity through createArticleInfo.
 */
package com.qualeto.android.controller.fragment;

import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.controller.activity.*;
import com.qualeto.android.controller.adapter.*;
import com.qualeto.android.controller.task.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.view.*;

import roboguice.fragment.*;
import roboguice.inject.*;

public class ReaderListFragment extends RoboFragment implements ArticleInfoCreator {
	@InjectView(R.id.reader_list)
	private XListView readerListView;
	@InjectView(R.id.no_like_items_hint)
	private TextView noLikeItemsHint;
	@Inject
	private ImageLoader imageLoader;
	private ItemInfoListAdapter adapter;
	private LoadReaderItemsTask loadReaderItemsTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_reader_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// RoboGuice fills the InjectView fields in super.onViewCreated, so that call has to run
		// before readerListView is used.
		super.onViewCreated(view, savedInstanceState);
		adapter = new ItemInfoListAdapter(getActivity(), imageLoader, getResources().getDisplayMetrics());
		readerListView.setAdapter(adapter);
		loadReaderItemsTask = new LoadReaderItemsTask(getActivity(), readerListView, noLikeItemsHint);
		readerListView.setOnRefreshListener(new XListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadReaderItemsTask.execute(LoadMode.REFRESH);
			}
		});
		readerListView.setOnLoadMoreListener(new XListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadReaderItemsTask.execute(LoadMode.LOADMORE);
			}
		});
		readerListView.setOnItemClickListener(ArticleActivity.opener(this));
	}

	/**
	 * This needs onViewCreated to have run, because the task is created there;
	 * MainActivity.switchFragment runs pending transactions first to ensure that.
	 */
	public void loadChannel(ChannelItem channel) {
		loadReaderItemsTask.execute(channel);
	}

	@Override
	public ArticleInfo createArticleInfo(int index) {
		// ArticleActivity.opener has already removed the list headers from index.
		return new ArticleInfo(adapter.getItem(index).getItem());
	}
}
