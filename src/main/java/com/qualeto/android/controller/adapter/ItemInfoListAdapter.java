/*
 * Lays out article rows with a full-width thumbnail. The constructor computes the image width as
 * the screen width minus a margin on each side, each row's thumbnail frame is sized to that width
 * at a 466:315 ratio, and the image is requested from the first big image id, cropped to 466 by
 * 315.
 */
package com.qualeto.android.controller.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.model.domain.ImageDisplayPolicy;
import com.qualeto.android.model.domain.ImageOperator;
import com.qualeto.android.model.helper.ImageLoader;
import com.qualeto.android.util.Utils;
import com.qualeto.model.domain.mobile.MobileReaderItemEntry;

public class ItemInfoListAdapter extends ItemInfoListBaseAdapter {
    private int imageWidth;

    public ItemInfoListAdapter(Context context, ImageLoader imageLoader, DisplayMetrics displayMetrics) {
        super(context, imageLoader);
        Resources resources = context.getResources();
        // Example: a 1080 px screen width and a 24 px margin give 1080 - 48 = 1032 px.
        imageWidth = displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.article_image_margin) * 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    protected ArticleItem createArticleItem(View view) {
        return new ArticleItem(view) {
            {

                ImageView imageView = getContentThumbnail();
                RelativeLayout parentView = (RelativeLayout) imageView.getParent();
                ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();

                layoutParams.width = imageWidth;
                // Integer math keeps the 466:315 crop ratio: 1032 * 315 / 466 = 697 px, rounded
                // down.
                layoutParams.height = imageWidth * 315 / 466;
            }

            @Override
            protected void displayImage(ImageLoader imageLoader, MobileReaderItemEntry itemEntry,
                    ImageDisplayPolicy imageDisplayPolicy) {
                ImageView imageView = getContentThumbnail();
                RelativeLayout parentView = (RelativeLayout) imageView.getParent();
                String contentThumbnail = null;
                // Only the first big image id is used; with none, a null URL goes to the display
                // policy.
                if (!itemEntry.getObBigImageIds().isEmpty()) {
                    contentThumbnail = Utils.getImageUrl(itemEntry.getObBigImageIds().get(0),
                            ImageOperator.THUMBNAIL_CROP, itemEntry.getItem().getId(), 466, 315);
                }
                imageDisplayPolicy.updateImage(imageLoader, imageView, contentThumbnail);
                // The frame follows the image view's visibility, so when the policy hides the
                // image the reserved space collapses too.
                parentView.setVisibility(imageView.getVisibility());
            }
        };
    }
}
