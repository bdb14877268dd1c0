/*
 * Loads the updates list for the type chosen in the top bar popup and feeds it to the list's
 * adapter. Call setCurrentUpdateTypeItem first, then execute with a LoadMode. Refresh fetches the
 * first page and caches it to a file; load-more asks for the page after the stored cursor and
 * appends it. onFinally stops the list's loading indicator and turns load-more on only while a
 * cursor remains.
 */
package com.qualeto.android.controller.task;

import android.content.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.controller.adapter.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.util.*;
import com.qualeto.android.view.*;

import java.util.*;

public class LoadUpdatesTask extends QualetoAsyncTask<BaseUpdateEntriesAdapter.UpdatesData> {
	@Inject
	private HttpHelper httpHelper;
	@Inject
	private FileHelper fileHelper;
	private final XListView listView;
	private final BaseUpdateEntriesAdapter adapter;
	private TopBarPopupItem currentUpdateTypeItem;
	private LoadMode loadMode;

	public LoadUpdatesTask(Context context, XListView listView) {
		super(context);
		this.listView = listView;
		// The list view must already have its adapter set together with header or footer views, so
		// that it is a HeaderViewListAdapter; otherwise this cast fails.
		this.adapter = (BaseUpdateEntriesAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
	}

	public void setCurrentUpdateTypeItem(TopBarPopupItem currentUpdateTypeItem) {
		this.currentUpdateTypeItem = currentUpdateTypeItem;
	}

	public String getFilename() {
		return Utils.filePath("updates", currentUpdateTypeItem.getTitle());
	}

	@Override
	public BaseUpdateEntriesAdapter.UpdatesData call() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", currentUpdateTypeItem.getUpdateType());
		if (loadMode == LoadMode.LOADMORE) {
			// The cursor from the last page tells the server where to continue.
			params.put("m", adapter.getUpdatesData().getMaxActionTimeInMs());
		}
		BaseUpdateEntriesAdapter.UpdatesData data = httpHelper.get("user/update/v2/get", params,
				BaseUpdateEntriesAdapter.UpdatesData.class, null);
		// Only non-load-more results are written, so the cache file holds the latest first page
		// and never the appended pages.
		if (loadMode != LoadMode.LOADMORE) {
			fileHelper.write(data, getFilename(), true);
		}
		return data;
	}

	@Override
	protected void onSuccess(BaseUpdateEntriesAdapter.UpdatesData data) throws Exception {
		if (loadMode == LoadMode.LOADMORE) {
			adapter.getUpdatesData().append(data);
		} else {
			adapter.setUpdatesData(data);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onFinally() throws RuntimeException {
		if (loadMode == LoadMode.LOADMORE) {
			listView.onLoadMoreComplete();
		} else {
			listView.onRefreshComplete();
		}
		listView.enablePullLoad(adapter.getUpdatesData().getMaxActionTimeInMs() != null);
	}

	public void execute(LoadMode loadMode) {
		this.loadMode = loadMode;
		execute();
	}
}
