/*
 * Loads one channel's reader module, the page of item entries shown in a list, from an in-memory
 * map, a file cache or the server, and merges it into the list's adapter. A caller picks a channel
 * with execute(ChannelItem), which does a RELOAD; execute(LoadMode) then refreshes or pages on
 * that channel. onPreExecute and call choose the source, onSuccess and onFinally update adapter
 * and list, and pModule carries a cached module through one run.
 */
package com.qualeto.android.controller.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.controller.adapter.ItemInfoListBaseAdapter;
import com.qualeto.android.model.domain.ChannelItem;
import com.qualeto.android.model.domain.LoadMode;
import com.qualeto.android.model.domain.UserUpdateType;
import com.qualeto.android.model.helper.FileHelper;
import com.qualeto.android.model.helper.HttpHelper;
import com.qualeto.android.model.helper.NetworkHelper;
import com.qualeto.android.model.helper.PreferencesHelper;
import com.qualeto.android.model.service.ArticleBatchDownloadService;
import com.qualeto.android.util.ToastUtil;
import com.qualeto.android.util.Utils;
import com.qualeto.android.view.XListView;
import com.qualeto.model.domain.mobile.MobileItemLikeUpdateEntry;
import com.qualeto.model.domain.mobile.MobileReaderItemEntry;
import com.qualeto.model.domain.mobile.MobileReaderModule;
import com.qualeto.model.service.JacksonMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.type.TypeReference;

public class LoadReaderItemsTask extends QualetoAsyncTask<MobileReaderModule> {

	public static final String READER_MODULE_REQUEST_PATH = "collection/items";
	public static final String READER_MODULE_FOLDERNAME = "reader_modules";

	@Inject
	private JacksonMapper jacksonMapper;

	@Inject
	protected NetworkHelper networkHelper;
	@Inject
	private PreferencesHelper prefHelper;
	@Inject
	private FileHelper fileHelper;
	@Inject
	private HttpHelper httpHelper;
	@Inject
	private ArticleBatchDownloadService articleBatchDownloadService;

	private ItemInfoListBaseAdapter adapter;

	private XListView listView;

	private Map<ChannelItem, MobileReaderModule> moduleCache;

	private ChannelItem channel;

	private LoadMode loadMode;

	private TextView noLikeItemsHint;

	/**
	 * Non-null while the current run is served from a cache; onSuccess uses it to skip preloading,
	 * and onFinally clears it.
	 */
	private MobileReaderModule pModule;

	private String qualetoId;

	public LoadReaderItemsTask(Context context, XListView listView,
			TextView noLikeItemsHint) {
		super(context);
		this.listView = listView;
		this.noLikeItemsHint = noLikeItemsHint;
		try {
			// Taken from the manifest meta-data key QUALETO_ID and sent as "sn" for ordinary
			// channels.
			qualetoId = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString("QUALETO_ID");
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		// The list view must already have an ItemInfoListBaseAdapter set, wrapped in a
		// HeaderViewListAdapter, or this cast fails.
		this.adapter = (ItemInfoListBaseAdapter) ((HeaderViewListAdapter) listView
				.getAdapter()).getWrappedAdapter();
		this.moduleCache = new HashMap<ChannelItem, MobileReaderModule>();
	}

	@Override
	protected void onPreExecute() throws Exception {
		adapter.setImageDisplayPolicy(Utils.getLoadBigThumbnailPolicy(
				prefHelper, networkHelper));
		// Only RELOAD uses caches: with a fresh file or no connection the in-memory copy is taken,
		// possibly absent; otherwise the loading state is shown because a fetch follows.
		if (loadMode == LoadMode.RELOAD) {
			if (isFileCacheValid()
					|| !networkHelper.isConnected()) {
				pModule = moduleCache.get(channel);
			} else {
				listView.showLoadingState();
			}
		}
	}

	@Override
	public MobileReaderModule call() throws Exception {
		if (pModule != null) {
			return pModule;
		}
		if (loadMode == LoadMode.RELOAD) {
			// Without an in-memory copy the file is read; an empty result falls through to the
			// network request even when offline.
			if (isFileCacheValid() || !networkHelper.isConnected()) {
				pModule = fileHelper.read(filename(),
						MobileReaderModule.class);
				if (!pModule.getItemEntries().isEmpty()) {
					moduleCache.put(channel, pModule);
					return pModule;
				}
				pModule = null;
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();

		MobileReaderModule readerModule;
		// Position of what the adapter already holds; sent only for LOADMORE.
		long nextPageMark = adapter.getReaderModule().getNextPageMark();

		if (ChannelItem.MY_LIKES.equals(channel)) {
			if (loadMode == LoadMode.LOADMORE) {
				params.put("m", nextPageMark);
			}
			params.put("type", UserUpdateType.LIKED_ITEM);
			JsonNode v2Response = httpHelper.get("user/update/v2/get", params);
			List<MobileItemLikeUpdateEntry> updateEntries = jacksonMapper
					.fromJson(
							v2Response,
							new TypeReference<ArrayList<MobileItemLikeUpdateEntry>>() {
							}, "updateEntries");
			List<MobileReaderItemEntry> itemEntries = new ArrayList<MobileReaderItemEntry>();
			// Each liked entry becomes a reader item entry carrying its action time.
			for (MobileItemLikeUpdateEntry updateEntry : updateEntries) {
				itemEntries.add(new MobileReaderItemEntry(updateEntry
						.getItemEntry(), null, updateEntry.getActionTime()));
			}
			Long maxActionTimeInMs = jacksonMapper.fromJson(v2Response,
					Long.class, "maxActionTimeInMs");
			readerModule = new MobileReaderModule(itemEntries,
					maxActionTimeInMs == null ? -1L : maxActionTimeInMs);
			// Only first pages are cached in memory and on disk; load-more pages reach only the
			// adapter.
			if (loadMode != LoadMode.LOADMORE) {
				moduleCache.put(channel, readerModule);
				fileHelper.write(readerModule, filename(), true);
			}
		} else {
			params.put("sn", qualetoId);
			params.put("fn", channel.getId());

			if (loadMode == LoadMode.LOADMORE) {
				params.put("pageMark", nextPageMark);
			}

			readerModule = httpHelper.get(READER_MODULE_REQUEST_PATH, params,
					new TypeReference<MobileReaderModule>() {
					}, "readerModule");
			if (loadMode != LoadMode.LOADMORE) {
				moduleCache.put(channel, readerModule);
				fileHelper.write(readerModule, filename(), false);
			}
		}
		return readerModule;
	}

	private boolean isFileCacheValid() {
		Date lastModifiedTime = fileHelper.getFileLastModifiedTime(filename(),
				ChannelItem.MY_LIKES.equals(channel));
		// Fresh means modified under 12 hours ago (43,200,000 ms): a file written 5 hours ago
		// passes, one from 13 hours ago or a missing file does not.
		return lastModifiedTime != null
				&& (System.currentTimeMillis() - lastModifiedTime.getTime() < 12 * 60 * 60 * 1000L);
	}

	private String filename() {
		return Utils.filePath(READER_MODULE_FOLDERNAME, channel.getName());
	}

	@Override
	protected void onInterrupted(Exception e) {
		logger.w("Interrupted while loading reader module for "
				+ channel.getName());
	}

	@Override
	protected void processOwnException(Exception e) throws RuntimeException {
		ToastUtil.show(
				context,
				context.getString(R.string.load_item_infos_error,
						channel.getName()), Toast.LENGTH_SHORT);
	}

	@Override
	protected void onSuccess(MobileReaderModule newModule) throws Exception {
		MobileReaderModule module = adapter.getReaderModule();
		// LOADMORE appends; any other mode replaces the contents in place, and the no-likes hint
		// shows only for MY_LIKES with no entries.
		if (loadMode == LoadMode.LOADMORE) {
			module.append(newModule);
		} else {
			module.update(newModule);
			noLikeItemsHint.setVisibility(ChannelItem.MY_LIKES.equals(channel)
					&& module.getItemEntries().isEmpty() ? View.VISIBLE
					: View.GONE);
		}
		adapter.notifyDataSetChanged();

		// Only network results trigger preloading, and it covers every item id now in the module.
		if (pModule == null) {
			articleBatchDownloadService
					.preload(Utils
							.transformList(
									module.getItemEntries(),
									new Utils.Transformer<MobileReaderItemEntry, String>() {

										@Override
										public String transform(
												MobileReaderItemEntry itemEntry) {
											return itemEntry.getItem().getId();
										}
									}));
		}
	}

	@Override
	protected void onFinally() throws RuntimeException {
		// Closes the gesture that started the load; reloads and refreshes also scroll to the top,
		// and pull-load stays on only while a next page exists.
		if (loadMode == LoadMode.LOADMORE) {
			listView.onLoadMoreComplete();
		} else {
			listView.onRefreshComplete();
			listView.setSelection(0);
		}
		listView.enablePullLoad(adapter.getReaderModule().hasNext());

		pModule = null;
	}

	@Override
	public void execute() {
		try {
			// A running load is cancelled first; an UnsupportedOperationException from cancel is
			// ignored so the new load still starts.
			cancel(true);
		} catch (UnsupportedOperationException e) {
		}
		super.execute();
	}

	public void execute(ChannelItem channel) {
		this.channel = channel;
		this.loadMode = LoadMode.RELOAD;
		execute();
	}

	public void execute(LoadMode loadMode) {
		// Without a channel set by execute(ChannelItem) the call only logs a warning.
		if (channel == null) {
			logger.w("LoadReaderItemsTask::execute(channel) needs to be call before this method.");
			return;
		}
		this.loadMode = loadMode;
		execute();
	}

}
