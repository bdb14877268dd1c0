/*
 * One item in a reader list, together with the ids of its big images.
 */
package com.qualeto.model.domain.mobile;

import java.util.*;

public class MobileReaderItemEntry {
	private MobileItem item;
	private List<String> obBigImageIds = new ArrayList<String>();
	private String source;
	private Long actionTime;

	public MobileReaderItemEntry() {
	}

	/**
	 * Copies the item and shares the same image id list object, while setting a new source and
	 * action time.
	 */
	public MobileReaderItemEntry(MobileReaderItemEntry itemEntry, String source, Long actionTime) {
		this.item = itemEntry.item;
		this.obBigImageIds = itemEntry.obBigImageIds;
		this.source = source;
		this.actionTime = actionTime;
	}

	public MobileItem getItem() {
		return item;
	}

	public List<String> getObBigImageIds() {
		return obBigImageIds;
	}
}
