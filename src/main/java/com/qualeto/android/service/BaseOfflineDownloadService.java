/*
 * Downloads channels for offline reading on the IntentService worker thread. The intent carries a
 * List of ProcessItem and a ResultReceiver. Each item is fetched page by page through the subclass
 * hooks, the first big image of every entry is cached through ImageLoader, and the merged module
 * goes to save. A failing item is logged and skipped, and the receiver gets code 0 once all items
 * are done.
 */
package com.qualeto.android.service;

import android.content.*;
import android.os.*;

import com.google.inject.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.util.*;
import com.qualeto.model.domain.mobile.*;
import com.qualeto.model.service.*;

import java.io.*;
import java.util.*;

import roboguice.service.*;

public abstract class BaseOfflineDownloadService extends RoboIntentService {
	public static final String EXTRA_ITEMS = "items";
	public static final String EXTRA_RECEIVER = "receiver";
	private static final Logger logger = new Logger(BaseOfflineDownloadService.class);

	@Inject
	protected HttpHelper httpHelper;
	@Inject
	protected JacksonMapper jacksonMapper;
	@Inject
	protected FileHelper fileHelper;
	@Inject
	private ImageLoader imageLoader;

	public BaseOfflineDownloadService() {
		super("OfflineDownloadService");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
		for (ProcessItem item : (List<ProcessItem>) intent.getSerializableExtra(EXTRA_ITEMS)) {
			try {
				Map<String, Object> params = createReqParams(item);
				MobileReaderModule module = httpGet(params, item);
				// pages counts the pages fetched, so at most 10 are loaded: the first plus up to
				// nine more. Each round stores the last page's mark under the subclass's parameter
				// name and appends the new entries.
				for (int pages = 1; module.hasNext() && pages < 10; pages++) {
					params.put(nextPageMarkParam(item), module.getNextPageMark());
					module.append(httpGet(params, item));
				}
				for (MobileReaderItemEntry entry : module.getItemEntries()) {
					if (!entry.getObBigImageIds().isEmpty()) {
						imageLoader.fetch(getItemImageUrl(entry.getObBigImageIds().get(0), entry.getItem().getId()));
					}
				}
				save(module, item);
			} catch (IOException e) {
				logger.w("Offline download failed for " + item, e);
			}
		}
		((ResultReceiver) intent.getParcelableExtra(EXTRA_RECEIVER)).send(0, null);
	}

	protected abstract Map<String, Object> createReqParams(ProcessItem item);

	protected abstract MobileReaderModule httpGet(Map<String, Object> httpParams, ProcessItem item) throws IOException;

	protected abstract String nextPageMarkParam(ProcessItem item);

	protected abstract String getItemImageUrl(String imageId, String itemId);

	protected abstract void save(MobileReaderModule readerModule, ProcessItem item) throws IOException;
}
