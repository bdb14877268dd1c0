/*
 * Paging holder that the offline download merges pages into.
 */
package com.qualeto.model.domain.mobile;

import java.util.*;

/**
 * One or more pages of a channel. nextPageMark is -1 when there is no next page.
 */
public class MobileReaderModule {
	/**
	 * Starts empty with mark -1, so an empty module has no next page.
	 */
	private List<MobileReaderItemEntry> itemEntries = new ArrayList<MobileReaderItemEntry>();
	private long nextPageMark = -1;

	public MobileReaderModule() {
	}

	public MobileReaderModule(List<MobileReaderItemEntry> itemEntries, long nextPageMark) {
		// Keeps the given list itself, so a later append adds to it.
		this.itemEntries = itemEntries;
		this.nextPageMark = nextPageMark;
	}

	public List<MobileReaderItemEntry> getItemEntries() {
		return itemEntries;
	}

	public long getNextPageMark() {
		return nextPageMark;
	}

	public boolean hasNext() {
		return nextPageMark != -1;
	}

	public void update(MobileReaderModule module) {
		// update replaces the entries with a copy of the other module's list, while append adds
		// them to this list. Both take the other module's mark, so the last page fetched decides
		// hasNext.
		itemEntries = new ArrayList<MobileReaderItemEntry>(module.itemEntries);
		nextPageMark = module.nextPageMark;
	}

	public void append(MobileReaderModule module) {
		itemEntries.addAll(module.itemEntries);
		nextPageMark = module.nextPageMark;
	}
}
