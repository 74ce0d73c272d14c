/*
 * Long-click handler made by Main.DownloadImagesTask that cancels Main's current download task.
 */
package com.daldelor.couponk;

import android.view.View;

class DownloadLongClickListener implements View.OnLongClickListener {
	final Main.DownloadImagesTask owner;

	DownloadLongClickListener(Main.DownloadImagesTask o) {
		owner = o;
	}

	/**
	 * cancel(true) also interrupts the task's thread if the task is running.
	 */
	@Override
	public boolean onLongClick(View arg0) {
		// Cancels the running download; returning false leaves the long click unconsumed.
		if (owner.main.downloadTask != null && !owner.main.downloadTask.isCancelled())
			owner.main.downloadTask.cancel(true);
		return false;
	}
}
