/*
 * Tests the web screen started with Title and Url extras. The title view must show the title and
 * the web view must load the url. A swipe to the right, the back gesture used across these
 * screens, must close the screen.
 */
package com.daldelor.freelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {
	/** The given url under the given title; a swipe to the right (the screens' back) closes it. */
	@Test
	public void opensUrlWithTitleAndBackCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowser.class);
		intent.putExtra("Title", "链接收徒");
		intent.putExtra("Url", "http://m.taskhub.example/l/20160001");
		WebBrowser web = Robolectric.buildActivity(WebBrowser.class, intent).setup().get();
		assertEquals("链接收徒", FreeJCTest.text(web.titleView));
		assertEquals("http://m.taskhub.example/l/20160001", shadowOf(web.webView).getLastLoadedUrl());

		long t = SystemClock.uptimeMillis();
		// A touch down alone does not close the screen; the decision comes with the move.
		web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		assertFalse(web.isFinishing());
		// Moving 290 to the right and only 10 down within 200 ms counts as the back swipe and
		// finishes the activity.
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 300, 210, 0));
		assertTrue(web.isFinishing());
	}
}
