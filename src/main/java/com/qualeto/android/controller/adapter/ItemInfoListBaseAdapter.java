/*
 * Adapter for article lists, backed by its own MobileReaderModule whose item entries are the rows.
 * getView inflates article_item once per row and stores the subclass's ArticleItem holder in the
 * tag. It then sets the title and hands the image to the holder along with the current display
 * policy.
 */
package com.qualeto.android.controller.adapter;

import android.content.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.domain.mobile.*;

public abstract class ItemInfoListBaseAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;
	/**
	 * This field is final, so callers change the rows by editing the entries returned from
	 * getReaderModule.
	 */
	private final MobileReaderModule readerModule = new MobileReaderModule();
	/**
	 * The policy is read on each getView call, so rows already on screen keep their images until
	 * they are redrawn.
	 */
	private ImageDisplayPolicy imageDisplayPolicy = ImageDisplayPolicy.SHOW;

	public ItemInfoListBaseAdapter(Context context, ImageLoader imageLoader) {
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
	}

	public MobileReaderModule getReaderModule() {
		return readerModule;
	}

	public void setImageDisplayPolicy(ImageDisplayPolicy imageDisplayPolicy) {
		this.imageDisplayPolicy = imageDisplayPolicy;
	}

	@Override
	public int getCount() {
		return readerModule.getItemEntries().size();
	}

	@Override
	public MobileReaderItemEntry getItem(int position) {
		return readerModule.getItemEntries().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.article_item, parent, false);
			convertView.setTag(createArticleItem(convertView));
		}
		ArticleItem articleItem = (ArticleItem) convertView.getTag();
		articleItem.title.setText(getItem(position).getItem().getTitle());
		articleItem.displayImage(imageLoader, getItem(position), imageDisplayPolicy);
		return convertView;
	}

	protected abstract ArticleItem createArticleItem(View view);

	public abstract static class ArticleItem {
		private final TextView title;
		private final ImageView contentThumbnail;

		public ArticleItem(View view) {
			title = (TextView) view.findViewById(R.id.title);
			contentThumbnail = (ImageView) view.findViewById(R.id.content_thumbnail);
		}

		public ImageView getContentThumbnail() {
			return contentThumbnail;
		}

		/**
		 * Subclasses fill contentThumbnail from the entry, following the policy they are given.
		 */
		protected abstract void displayImage(ImageLoader imageLoader, MobileReaderItemEntry itemEntry,
				ImageDisplayPolicy imageDisplayPolicy);
	}
}
