/*
 * Jackson picks this entry for type ITEM_LIKE.
 */
package com.qualeto.model.domain.mobile;

public class MobileItemLikeUpdateEntry extends MobileUpdateEntry {
	private MobileReaderItemEntry itemEntry;

	public MobileReaderItemEntry getItemEntry() {
		return itemEntry;
	}

	/**
	 * The item comes from the nested entry, not from the inherited item field.
	 */
	@Override
	public MobileItem getItem() {
		return itemEntry.getItem();
	}
}
