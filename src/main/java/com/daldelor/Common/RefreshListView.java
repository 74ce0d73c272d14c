/*
 * Tracks a vertical drag that starts while the first row is visible, and moves a header's top
 * padding to pull it into view. The drag steps through DONE, PULL, RELEASE and REFRESHING.
 * Releasing past the header height enters REFRESHING and calls the listener. The header stays open
 * until onRefreshComplete or setAdapterWithUpdateTime sets the time text and returns to DONE.
 * showState is the only place that changes state and the tip text.
 */
package com.daldelor.Common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that reloads when pulled down at its top. Its one header row (not selectable, so item
 * positions are one ahead of the data) is the pull head with the last-updated time.
 */
public class RefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * state holds one of these values; PULL and RELEASE occur only while a finger is down.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private final LinearLayout head;
	private final TextView tipsText, updatedText;
	private final int headHeight;
	private int state = DONE;
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		head = new LinearLayout(context);
		head.setOrientation(LinearLayout.VERTICAL);
		head.setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		head.setPadding(0, pad, 0, pad);
		tipsText = new TextView(context);
		updatedText = new TextView(context);
		head.addView(tipsText);
		head.addView(updatedText);
		showState(DONE);
		// showState has already filled the tip text, so measuring with unspecified specs gives the
		// header's natural height. The negative top padding then hides exactly that height.
		head.measure(0, 0);
		headHeight = head.getMeasuredHeight();
		head.setPadding(0, -headHeight, 0, 0);
		addHeaderView(head, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * Sets the adapter of the first load and shows when its data was fetched.
	 */
	public void setAdapterWithUpdateTime(ListAdapter adapter, Date date) {
		setAdapter(adapter);
		finish(date);
	}

	public void onRefreshComplete() {
		finish(new Date());
	}

	private void finish(Date date) {
		updatedText.setText("最近更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date));
		showState(DONE);
	}

	private void showState(int s) {
		state = s;
		tipsText.setText(s == RELEASE ? "松开刷新" : s == REFRESHING ? "正在刷新..." : "下拉刷新");
		if (s == DONE)
			head.setPadding(0, -headHeight, 0, 0);
		else if (s == REFRESHING)
			head.setPadding(0, 0, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// startY is recorded on the first DOWN or MOVE seen while the list is at its top. A
			// drag that reaches the top part-way through therefore counts from that point.
			if (startY < 0 && getFirstVisiblePosition() == 0)
				startY = ev.getY();
			if (startY >= 0 && state != REFRESHING) {
				// 头部随手指下移一半的距离，拉过头部高度即可松开刷新
				int offset = (int) (ev.getY() - startY) / 2;
				// Example with headHeight 60: a 150 px drag gives offset 75, state RELEASE and top
				// padding 15. Pulling back above the start point collapses the header to DONE.
				if (offset > 0) {
					showState(offset >= headHeight ? RELEASE : PULL);
					// showState leaves the padding alone for PULL and RELEASE, so this line is
					// what moves the header.
					head.setPadding(0, offset - headHeight, 0, 0);
				} else if (state != DONE)
					showState(DONE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cleared so the next gesture records a fresh start point.
			startY = -1;
			// Only a release in RELEASE starts a refresh, and the header then opens to its full
			// height. A release in PULL snaps it closed.
			if (state == RELEASE) {
				showState(REFRESHING);
				if (refreshListener != null)
					refreshListener.onRefresh();
			} else if (state == PULL)
				showState(DONE);
			break;
		}
		// The event still reaches ListView, so the list scrolls with the finger as usual.
		return super.onTouchEvent(ev);
	}
}
