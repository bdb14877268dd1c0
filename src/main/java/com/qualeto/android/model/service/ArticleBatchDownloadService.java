/*
 * Downloads article details in the background and saves them as JSON under articles/<id> in the
 * shared files folder.
 */
package com.qualeto.android.model.service;

import com.google.inject.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.util.*;
import com.qualeto.model.domain.mobile.*;

import java.io.*;
import java.util.*;
import java.util.concurrent.*;

@Singleton
public class ArticleBatchDownloadService {
	public static final String ARTICLE_FOLDERNAME = "articles";
	private static final Logger logger = new Logger(ArticleBatchDownloadService.class);

	@Inject
	private HttpHelper httpHelper;
	@Inject
	private FileHelper fileHelper;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Batches run one after another on a single worker thread, and ids that are already saved are
	 * skipped. The first IOException, an authentication failure included, ends the rest of the
	 * batch: for ids a, b and c, with a saved and b failing, c is never tried.
	 */
	public void preload(final List<String> ids) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				for (String id : ids) {
					String path = Utils.filePath(ARTICLE_FOLDERNAME, id);
					if (fileHelper.getFileLastModifiedTime(path, false) == null) {
						try {
							fileHelper.write(httpHelper.get("item/detail", Collections.<String, Object> singletonMap("id", id),
									MobileItem.class, "item"), path, false);
						} catch (IOException e) {
							logger.w("Preloading stopped.", e);
							return;
						}
					}
				}
			}
		});
	}
}
