/*
 * Fills in the channel-specific steps of the base offline downloader: building request parameters,
 * fetching a page, naming the paging parameter, building image URLs and saving results. Every step
 * branches on whether the item is the my-likes channel. My likes reads the user update feed and
 * turns each like into a reader item. Any other channel fetches collection items directly.
 */
package com.qualeto.android.service;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qualeto.android.controller.activity.OfflineDownloadSettingActivity;
import com.qualeto.android.model.domain.ImageOperator;
import com.qualeto.android.model.domain.ProcessItem;
import com.qualeto.android.model.domain.UserUpdateType;
import com.qualeto.android.util.Utils;
import com.qualeto.model.domain.mobile.MobileItemLikeUpdateEntry;
import com.qualeto.model.domain.mobile.MobileReaderItemEntry;
import com.qualeto.model.domain.mobile.MobileReaderModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.type.TypeReference;

public class OfflineDownloadService extends BaseOfflineDownloadService {

	@Override
	protected Map<String, Object> createReqParams(ProcessItem item) {
		Map<String, Object> httpParams = new HashMap<String, Object>();
        // My likes queries the user update list by type; every other channel sends the manifest's
        // QUALETO_ID meta-data and the channel id.
        if (OfflineDownloadSettingActivity.MY_LIKES.equals(item)) {
        	httpParams.put("type", UserUpdateType.LIKED_ITEM.name());
        } else {
			// 参数
			ApplicationInfo appInfo;
			try {
				// The sn value comes from the manifest meta-data entry QUALETO_ID of this package.
				appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				String sn = appInfo.metaData.getString("QUALETO_ID");
		        httpParams.put("sn", sn);
		        httpParams.put("fn", item.getChannelId());
			} catch (PackageManager.NameNotFoundException e) {
				// A lookup failure for the app's own package is rethrown unchecked, so the caller
				// gets no parameter map.
				throw new RuntimeException(e);
			}
        }
        return httpParams;
	}

	@Override
	protected MobileReaderModule httpGet(Map<String, Object> httpParams, ProcessItem item)
			throws IOException {
		MobileReaderModule readerModule;
		if (OfflineDownloadSettingActivity.MY_LIKES.equals(item)) {
        	JsonNode jsonNode = httpHelper.get("user/update/v2/get", httpParams);
			List<MobileItemLikeUpdateEntry> updateEntries = jacksonMapper.fromJson(jsonNode, new TypeReference<ArrayList<MobileItemLikeUpdateEntry>>() {}, "updateEntries");
			List<MobileReaderItemEntry> itemInfos = new ArrayList<MobileReaderItemEntry>();
			for (MobileItemLikeUpdateEntry updateEntry : updateEntries) {
				// Each like entry becomes a reader item built from its item entry, a null middle
				// argument and the like's action time.
				itemInfos.add(new MobileReaderItemEntry(updateEntry.getItemEntry(), null, updateEntry.getActionTime()));
			}
			Long maxActionTimeInMs = jacksonMapper.fromJson(jsonNode, Long.class, "maxActionTimeInMs");
			// When the response has no maxActionTimeInMs, -1 is used instead.
			readerModule = new MobileReaderModule(itemInfos, maxActionTimeInMs != null ? maxActionTimeInMs : -1);
        } else {
			// For other channels the whole module is read from the readerModule field of the
			// response.
			readerModule = httpHelper.get("collection/items", httpParams, new TypeReference<MobileReaderModule>() {},
					"readerModule");
        }
		return readerModule;
	}

	@Override
	protected String nextPageMarkParam(ProcessItem item) {
		// The paging parameter is named "m" for my likes and "pageMark" for every other channel.
		return OfflineDownloadSettingActivity.MY_LIKES.equals(item) ? "m" : "pageMark";
	}

	@Override
	protected String getItemImageUrl(String imageId, String itemId) {
		// Item images are requested as cropped thumbnails of 466 by 315.
		return Utils.getImageUrl(imageId, ImageOperator.THUMBNAIL_CROP, itemId, 466, 315);
	}

	@Override
	protected void save(MobileReaderModule readerModule, ProcessItem item) throws IOException {
		// The file is named after the item under reader_modules; the final write flag is true only
		// for my likes.
		String targetPath = Utils.filePath("reader_modules", item.getName());
		fileHelper.write(readerModule, targetPath, OfflineDownloadSettingActivity.MY_LIKES.equals(item));
	}

}
