/*
 * Lets the user tick which folders to download for offline reading. My likes always comes first,
 * followed by any channels read from the cached channel list. The download button starts
 * OfflineDownloadService with the ticked items and a ResultReceiver. The top bar's progress
 * indicator stays on until the service reports back.
 */
package com.qualeto.android.controller.activity;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.service.*;
import com.qualeto.android.view.*;

import java.util.*;

import org.codehaus.jackson.type.*;

import roboguice.activity.*;
import roboguice.inject.*;

public class OfflineDownloadSettingActivity extends RoboActivity {
	/**
	 * My likes has a null id, unlike the cached channels, which carry their channel id.
	 */
	public static final ProcessItem MY_LIKES = new ProcessItem(null, ChannelItem.MY_LIKES.getName());

	@Inject
	private TopBar topBar;
	@Inject
	private FileHelper fileHelper;
	@InjectResource(R.string.path_reader_channels_filename)
	private String channelsCacheFilename;
	@InjectView(R.id.process_items)
	private ListView listView;
	private final ArrayList<ProcessItem> items = new ArrayList<ProcessItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_download);
		topBar.setTitle(getString(R.string.offline_download));
		items.add(MY_LIKES);
		try {
			for (ChannelItem channel : fileHelper.read(channelsCacheFilename, new TypeReference<ArrayList<ChannelItem>>() {
			})) {
				items.add(new ProcessItem(channel.getId(), channel.getName()));
			}
		} catch (Exception e) {
			// No folders are cached: only My likes is offered.
		}
		listView.setAdapter(new ArrayAdapter<ProcessItem>(this, android.R.layout.simple_list_item_multiple_choice, items));
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		topBar.setRightBtn(R.drawable.ic_download, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<ProcessItem> ticked = new ArrayList<ProcessItem>();
				// List positions match indexes in items, because the adapter shows items in the
				// same order.
				for (int i = 0; i < items.size(); i++) {
					if (listView.isItemChecked(i)) {
						ticked.add(items.get(i));
					}
				}
				topBar.showProgressing();
				startService(new Intent(OfflineDownloadSettingActivity.this, OfflineDownloadService.class).putExtra(
						BaseOfflineDownloadService.EXTRA_ITEMS, ticked).putExtra(BaseOfflineDownloadService.EXTRA_RECEIVER,
						new ResultReceiver(new Handler()) {
							@Override
							protected void onReceiveResult(int resultCode, Bundle resultData) {
								topBar.hideProgressing();
							}
						}));
			}
		});
	}
}
