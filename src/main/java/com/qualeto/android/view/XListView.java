/*
 * Adds a tappable text header and footer to a ListView. Tapping the header, or pulling down past
 * its height while at the top, shows the loading text and calls the refresh listener; tapping the
 * footer does the same for load more. The caller must call onRefreshComplete or onLoadMoreComplete
 * afterwards, or the loading text stays. The footer is hidden until enablePullLoad(true).
 */
package com.qualeto.android.view;

import android.content.*;
import android.util.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.USER.app_cE0cmOc0.R;

import java.text.*;
import java.util.*;

/**
 * A list whose header shows the refresh time and refreshes on a tap or pull, and whose footer
 * loads more on a tap.
 */
public class XListView extends ListView implements View.OnClickListener {
	private final TextView header;
	private final TextView footer;
	private OnRefreshListener onRefreshListener;
	private OnLoadMoreListener onLoadMoreListener;
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		footer = new TextView(context);
		for (TextView view : new TextView[] { header, footer }) {
			view.setPadding(24, 24, 24, 24);
			view.setOnClickListener(this);
		}
		// Added as non-selectable views in the constructor, so they exist before any adapter is
		// set.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		// Starts with the pull hint, the load more text and a hidden footer.
		setRefreshTime(null);
		onLoadMoreComplete();
		enablePullLoad(false);
	}

	@Override
	public void onClick(View view) {
		if (view == header) {
			showLoadingState();
			onRefreshListener.onRefresh();
		} else {
			footer.setText(R.string.loading);
			onLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: with a 60 pixel header, pressing at y 100 and releasing at y 170 while the
		// first row is visible triggers a refresh. The event still goes to the ListView for normal
		// scrolling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
				&& event.getY() - downY > header.getHeight()) {
			onClick(header);
		}
		return super.onTouchEvent(event);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void setRefreshTime(Date time) {
		header.setText(time == null ? getContext().getString(R.string.pull_to_refresh) : getContext().getString(
				R.string.refresh_time, DateFormat.getDateTimeInstance().format(time)));
	}

	public void showLoadingState() {
		header.setText(R.string.loading);
	}

	public void onRefreshComplete() {
		setRefreshTime(new Date());
	}

	public void onLoadMoreComplete() {
		footer.setText(R.string.load_more);
	}

	public void enablePullLoad(boolean enable) {
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
