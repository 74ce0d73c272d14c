/*
 * Tests the income-detail screen against Host's fake backend: record paging, the three-segment
 * type control and a retry after a failed page. The next page is loaded when the adapter lays out
 * the last row, so either scrolling or a direct getView call starts it. Holding the backend's
 * monitor delays its answer, which lets a test see the footer or make repeat calls while a load is
 * pending.
 */
package com.daldelor.freelib;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daldelor.couponk.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeDetailTest {
	/** A text of the list's row at the given position, as laid out on the screen. */
	static String row(FreeDetail detail, int position, int id) {
		// getChildAt counts from the first visible row, so the position is shifted by it. A row
		// that is off screen gives null, and the next line then throws.
		View row = detail.listView.getChildAt(position - detail.listView.getFirstVisiblePosition());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Scrolls to the last row, as the user does, and lets the screen lay it out. */
	static void toEnd(FreeDetail detail) {
		detail.listView.setSelection(detail.items.length() - 1);
		Host.runFor(1000);
	}

	/** Taps the given segment of the type control. */
	static void tap(FreeDetail detail, int segment) {
		// The centre of the segment's third: with a width of 300, segment 1 gives x = 150. A lone
		// ACTION_UP at y 5 is all that is sent.
		float x = detail.typeControl.getWidth() * (segment + 0.5F) / 3;
		long now = SystemClock.uptimeMillis();
		detail.typeControl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
		Host.runFor(1000);
	}

	/** The income records eight a page, the next page at the end with 加载中... meanwhile; the empty state without records. */
	@Test
	public void recordsByPageAndEmptyState() {
		Host.prepare("860000000000001");
		FreeDetail detail = Robolectric.buildActivity(FreeDetail.class).setup().get();
		Host.runFor(1000);
		assertEquals(8, detail.items.length());
		assertEquals("有米任务", row(detail, 0, R.id.tvTitle));
		assertEquals("注册 菜谱 +2.20元", row(detail, 0, R.id.tvRemark));
		// One page holds eight records, and the footer stays hidden until a next page is asked
		// for.
		assertEquals(View.GONE, detail.footerView.getVisibility());
		// 加载中... shows while the next page is on its way, as long as the backend holds its answer
		synchronized (Host.backend) {
			toEnd(detail);
			assertEquals(View.VISIBLE, detail.footerView.getVisibility());
		}
		Host.runFor(1000);
		// The second page adds two records, ten in all, and the tenth is the 新手红包.
		assertEquals(10, detail.items.length());
		assertEquals(View.GONE, detail.footerView.getVisibility());
		toEnd(detail);
		assertEquals("新手红包", row(detail, 9, R.id.tvTitle));

		// Device 1502 has no records, so the empty view replaces the list.
		Host.prepare("860000000001502");
		FreeDetail none = Robolectric.buildActivity(FreeDetail.class).setup().get();
		Host.runFor(1000);
		assertEquals(View.VISIBLE, none.emptyView.getVisibility());
		assertEquals(View.GONE, none.listView.getVisibility());
	}

	/** DetailData's paging: a segment starts at its own first page; after the last page the end loads nothing. */
	@Test
	public void segmentRestartsPaging() {
		Host.prepare("860000000000001");
		FreeDetail detail = Robolectric.buildActivity(FreeDetail.class).setup().get();
		Host.runFor(1000);
		toEnd(detail);
		// Segments 1 and 2 each restart at their first page, with 2 records and 1 record. Back on
		// segment 0 the list again holds 10.
		tap(detail, 1);
		assertEquals(2, detail.items.length());
		assertEquals("徒弟奖励", row(detail, 1, R.id.tvTitle));
		tap(detail, 2);
		assertEquals(1, detail.items.length());
		assertEquals("话费充值10元", row(detail, 0, R.id.tvTitle));
		tap(detail, 0);
		toEnd(detail);
		assertEquals(10, detail.items.length());
		// Laying out row 9 after the last page leaves the footer hidden, so nothing more is
		// loaded.
		detail.adapter.getView(9, null, detail.listView);
		assertEquals(View.GONE, detail.footerView.getVisibility());
	}

	/**
	 * The next page: one load however often the last row is laid out meanwhile, merged on the UI thread;
	 * a page that failed is asked again.
	 */
	@Test
	public void nextPageLoadsOnceAndAgainAfterAFailure() throws Exception {
		Host.prepare("860000000000001");
		FreeDetail detail = Robolectric.buildActivity(FreeDetail.class).setup().get();
		Host.runFor(1000);
		// With the network off, the load started by row 7 fails and shows a toast. The try/finally
		// turns the network back on even if the test fails, so later steps and tests keep it.
		Host.network(false);
		try {
			detail.adapter.getView(7, null, detail.listView);
			Host.runFor(1000);
		} finally {
			Host.network(true);
		}
		assertEquals("加载数据失败，请稍后刷新重试", ShadowToast.getTextOfLatestToast());
		// Two getView calls while the backend is held start only one load, as the final count of
		// 10 rather than 12 shows.
		synchronized (Host.backend) {
			detail.adapter.getView(7, null, detail.listView);
			detail.adapter.getView(7, null, detail.listView);
		}
		Thread.sleep(1000); // the answer is in, but the UI thread has not run yet
		assertEquals(8, detail.items.length());
		Host.runFor(1000);
		// page reads 1 once the retried load has succeeded.
		assertEquals(1, detail.page);
		assertEquals(10, detail.items.length());
		assertEquals("新手红包", detail.items.getJSONObject(9).getString("Title"));
	}
}
