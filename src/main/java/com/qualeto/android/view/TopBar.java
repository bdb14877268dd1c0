/*
 * Wraps the injected views of a screen's top bar. Callers can set the title and a right-hand
 * button, either as text or as an image. The image can be swapped with a progress spinner while
 * work runs.
 */
package com.qualeto.android.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualeto.android.USER.app_cE0cmOc0.R;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class TopBar {
	
	@InjectView(R.id.top_bar_title)
	private TextView titleView;
	
	@InjectView(R.id.right_text_btn)
	private Button rightTextButton;
	
	@InjectView(R.id.right_image_btn)
	private LinearLayout rightImageBtn;
	
	@InjectView(R.id.top_bar_image)
	private ImageView image;
	
	@InjectView(R.id.top_bar_progress)
	private ProgressBar progress;
	
	public void setRightBtn(String text, View.OnClickListener onclickLstn) {
		// Empty or null text makes the button INVISIBLE, which keeps its layout space rather than
		// collapsing it.
		rightTextButton.setVisibility(StringUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
		rightTextButton.setText(text);
		rightTextButton.setOnClickListener(onclickLstn);
	}
	
	public void setRightBtn(int resId, View.OnClickListener onclickLstn) {
		// Shows the image container and cancels any visible spinner before the new icon is set.
		rightImageBtn.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		image.setImageResource(resId);
		image.setVisibility(View.VISIBLE);
		image.setOnClickListener(onclickLstn);
	}
	
	/**
	 * The spinner and the image take turns in one slot: whichever is shown, the other is set to
	 * GONE.
	 */
	public void showProgressing() {
		progress.setVisibility(View.VISIBLE);
		image.setVisibility(View.GONE);
	}
	
	public void hideProgressing() {
		progress.setVisibility(View.GONE);
		image.setVisibility(View.VISIBLE);
	}
	
	public void setTitle(String text) {
		titleView.setText(text);
	}
	
	public Button getRightTextButton() {
		return rightTextButton;
	}
}
