/*
 * A ProgressBar fixed in indeterminate mode. show and hide switch between VISIBLE and GONE, so a
 * hidden indicator takes no layout space.
 */
package com.daldelor.Common.Loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning loading indicator, shown while a page loads.
 */
public class AVLoadingIndicatorView extends ProgressBar {

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
