/*
 * Shows remote images in ImageViews through a disk cache in the app's cache folder. displayImage
 * clears the view and downloads or reuses the file on a background task. It sets the bitmap only
 * if the view's tag still holds that URL. BaseOfflineDownloadService also calls fetch directly to
 * fill the cache ahead of time.
 */
package com.qualeto.android.model.helper;

import android.app.*;
import android.graphics.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.USER.app_cE0cmOc0.R;

import java.io.*;
import java.nio.file.*;

import roboguice.util.*;

@Singleton
public class ImageLoader {
	@Inject
	private Application application;
	@Inject
	private HttpHelper httpHelper;
	@Inject
	private PreferencesHelper prefHelper;

	public void displayImage(final String url, final ImageView imageView) {
		imageView.setTag(url);
		imageView.setImageDrawable(null);
		new SafeAsyncTask<File>() {
			@Override
			public File call() throws Exception {
				return fetch(url);
			}

			@Override
			protected void onSuccess(File file) throws Exception {
				// A recycled row may show another image by now.
				if (url.equals(imageView.getTag())) {
					imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
				}
			}
		}.execute();
	}

	public File fetch(String url) throws IOException {
		// The file name is the URL's hashCode in hex, so the same URL always maps to the same
		// cached file, and a file that is already present is never downloaded again.
		File file = new File(application.getCacheDir(), "images/" + Integer.toHexString(url.hashCode()));
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			InputStream in = httpHelper.url(url).openStream();
			try {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
		}
		return file;
	}

	public boolean skinMode() {
		return prefHelper.get(Boolean.class, R.id.night_mode, false);
	}
}
