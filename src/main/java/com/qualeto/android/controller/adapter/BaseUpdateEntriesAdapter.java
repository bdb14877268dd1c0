/*
 * Base adapter for the updates list, backed by one UpdatesData that holds the entries and the
 * paging cursor. LoadUpdatesTask replaces it on refresh or appends to it on load-more.
 * ChangeCommentUpdatesCallback edits its entries in place.
 */
package com.qualeto.android.controller.adapter;

import android.content.*;
import android.widget.*;

import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.domain.mobile.*;

import java.util.*;

import roboguice.*;

public abstract class BaseUpdateEntriesAdapter extends BaseAdapter {
	protected final ImageLoader imageLoader;
	protected ImageDisplayPolicy imageDisplayPolicy = ImageDisplayPolicy.SHOW;
	private UpdatesData updatesData = new UpdatesData();

	public BaseUpdateEntriesAdapter(Context context) {
		imageLoader = RoboGuice.getInjector(context).getInstance(ImageLoader.class);
	}

	public UpdatesData getUpdatesData() {
		return updatesData;
	}

	public void setUpdatesData(UpdatesData updatesData) {
		this.updatesData = updatesData;
	}

	public void setImageDisplayPolicy(ImageDisplayPolicy imageDisplayPolicy) {
		this.imageDisplayPolicy = imageDisplayPolicy;
	}

	@Override
	public int getCount() {
		return updatesData.getUpdateEntries().size();
	}

	@Override
	public MobileUpdateEntry getItem(int position) {
		return updatesData.getUpdateEntries().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class UpdatesData {
		private List<MobileUpdateEntry> updateEntries = new ArrayList<MobileUpdateEntry>();
		/**
		 * Cursor for the next page; null means there is no further page, which makes
		 * LoadUpdatesTask turn pull-to-load off.
		 */
		private Long maxActionTimeInMs;

		public List<MobileUpdateEntry> getUpdateEntries() {
			return updateEntries;
		}

		public Long getMaxActionTimeInMs() {
			return maxActionTimeInMs;
		}

		public void append(UpdatesData more) {
			// New entries go after the existing ones, and the cursor moves to the newer page's
			// value, even when that value is null.
			updateEntries.addAll(more.updateEntries);
			maxActionTimeInMs = more.maxActionTimeInMs;
		}
	}
}
