/*
 * Settings screen that binds three check boxes to stored booleans and opens the offline download
 * settings.
 */
package com.qualeto.android.controller.activity;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.model.helper.*;

import roboguice.activity.*;

public class SettingActivity extends RoboActivity {
	private static final int[] CHECK_BOX_IDS = { R.id.push_important_news, R.id.save_traffic, R.id.night_mode };

	@Inject
	private PreferencesHelper prefHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		for (final int id : CHECK_BOX_IDS) {
			CheckBox checkBox = (CheckBox) findViewById(id);
			// Each box's view id is its preference key; when nothing is stored yet, only
			// push_important_news starts ticked.
			checkBox.setChecked(prefHelper.get(Boolean.class, id, id == R.id.push_important_news));
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Every change is saved as soon as the box is toggled, so the screen has no
					// save step.
					prefHelper.put(id, isChecked);
				}
			});
		}
		findViewById(R.id.offline_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, OfflineDownloadSettingActivity.class));
			}
		});
	}
}
