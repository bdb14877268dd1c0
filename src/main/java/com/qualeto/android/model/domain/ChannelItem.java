/*
 * Defines a channel entry that carries two drawable resource ids, one for the normal icon and one
 * for the selected icon. There are five shared built-in channels, and folder-backed channels all
 * get the same default icon pair. Equality and hashing build on the base class and add both icon
 * ids.
 */
package com.qualeto.android.model.domain;

import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.model.domain.mobile.MobileCollectionFolder;

/**
 * 用户订阅、收藏、推荐频道
 */
public class ChannelItem extends BaseChannelItem {

	/**
	 * Each built-in channel is created through the private constructor, which passes null as the
	 * first and third base arguments along with its own icon pair.
	 */
	public final static ChannelItem MAIN = new ChannelItem("首页", R.drawable.ic_main_normal, R.drawable.ic_main_selected); 
	public final static ChannelItem MY_LIKES = new ChannelItem("我的喜欢", R.drawable.ic_like_normal, R.drawable.ic_like_selected);
	public final static ChannelItem UPDATE = new ChannelItem("动态", R.drawable.ic_update_normal, R.drawable.ic_update_selected);
	public final static ChannelItem NOTIFICATION = new ChannelItem("提醒", R.drawable.ic_notification_normal, R.drawable.ic_notification_selected);
	public final static ChannelItem RECOMMENDATION = new ChannelItem("精彩推荐", R.drawable.ic_recommendation_normal, R.drawable.ic_recommendation_selected);
	
	private int normalResId;
	private int seletedResId;
	
	/**
	 * Leaves both icon ids at zero.
	 */
	ChannelItem() {
	}
	
	private ChannelItem(String name, int normalResId, int seletedResId) {
		super(null, name, null);
		this.normalResId = normalResId;
		this.seletedResId = seletedResId;
	}
	
	public ChannelItem(MobileCollectionFolder folder) {
		super(folder);
		this.normalResId = R.drawable.default_channel_icon_normal;
		this.seletedResId = R.drawable.default_channel_icon_selected;
	}
	/**
	 * @return 得到普通的channel ImageView 背景图片
	 */
	public int getNormalResId() {
		return normalResId;
	}
	
	/**
	 * @return 得到选中的channel ImageView 背景图片
	 */
	public int getSeletedResId() {
		return seletedResId;
	}

	/**
	 * Uses the same fields as equals: the base hash is folded with both ids using a multiplier of
	 * 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + normalResId;
		result = prime * result + seletedResId;
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// An exact class match is required, so an instance of a subclass never equals a
		// ChannelItem, even when the base fields and ids agree.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ChannelItem other = (ChannelItem) obj;
		if (normalResId != other.normalResId) {
			return false;
		}
		if (seletedResId != other.seletedResId) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Prints only the two icon ids and none of the base fields.
		return "ChannelItem [normalResId=" + normalResId + ", seletedResId="
				+ seletedResId + "]";
	}
}
