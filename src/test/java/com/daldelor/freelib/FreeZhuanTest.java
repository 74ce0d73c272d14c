/*
 * Tests the earn screen, reached from row 0 of the home list. It covers the task list, the channel
 * dialog of 联盟任务, and the detail list with its two segments and pull-to-refresh. It also covers
 * the refusals when a wall is not enabled or the phone has no SIM. The row helper builds a fresh
 * row view from the adapter, and touch sends one motion event straight to a view's onTouchEvent.
 */
package com.daldelor.freelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldelor.couponk.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeZhuanTest {
	/** The tasks, an offer wall from 联盟任务, the segments, a row's wall, pull-to-refresh. */
	@Test
	public void earnListsTasksAndOpensWalls() {
		FreeMain main = Free.home("861400000000011");
		String id = main.user.optString("ID");
		main.itemList.performItemClick(null, 0, 0);
		FreeZhuan zhuan = Free.next(main, FreeZhuan.class);
		Host.runFor(1500);
		assertEquals("联盟任务", row(zhuan.mainList, 1, R.id.tvName));
		assertEquals("绑定微信", row(zhuan.mainList, 2, R.id.tvName));
		zhuan.mainList.performItemClick(null, 1, 0);
		// Free.dialog joins the title and the items with |, so removing the title leaves the four
		// channels and 取消.
		assertEquals("点乐|多盟|有米|万普|取消|", Free.dialog().replace("联盟任务|", ""));
		Free.tap("有米");
		// The OffersManager stub's toast names the user ID that was set for the wall.
		assertEquals("有米任务墙：用户 " + id, ShadowToast.getTextOfLatestToast());

		// the user takes the red packet; a pull on the list shows it first
		Free.tap(main.newUserDialog, "领2元");
		Host.runFor(1500);
		// A down at 0, then a move and an up at 1000, make a pull long enough to start a refresh.
		touch(zhuan.detailList, MotionEvent.ACTION_DOWN, 0);
		touch(zhuan.detailList, MotionEvent.ACTION_MOVE, 1000);
		touch(zhuan.detailList, MotionEvent.ACTION_UP, 1000);
		Host.runFor(1500);
		// Detail titles keep the first four characters of the ID and mask the rest: an ID of
		// 20160001 would show as 2016****.
		assertEquals(id.substring(0, 4) + "****", row(zhuan.detailList, 1, R.id.tvTitle));
		assertTrue(row(zhuan.detailList, 1, R.id.tvRemark).startsWith("新手红包：领取新手红包"));

		// touch gives x the same value as y, so this lands three quarters across and selects the
		// second segment, whose rows mention an account.
		touch(zhuan.segmentControl, MotionEvent.ACTION_UP, zhuan.segmentControl.getWidth() * 3 / 4);
		assertTrue(row(zhuan.detailList, 1, R.id.tvRemark), row(zhuan.detailList, 1, R.id.tvRemark).contains("账号"));
		// An x of 1 switches back to the first segment.
		touch(zhuan.segmentControl, MotionEvent.ACTION_UP, 1);
		int channelRow = 1;
		// Scans down from row 1 for the first task row that belongs to a channel.
		while (!row(zhuan.detailList, channelRow, R.id.tvRemark).matches("(点乐|多盟|有米|万普)任务：.*"))
			channelRow++;
		zhuan.detailList.performItemClick(null, channelRow, 0);
		// The toast starts with the first four characters of the remark plus 墙: a remark starting
		// 有米任务 gives 有米任务墙.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(row(zhuan.detailList, channelRow, R.id.tvRemark).substring(0, 4) + "墙"));
	}

	/** A wall that the server does not list as enabled is refused, and so is any wall without a SIM. */
	@Test
	public void wallRefusedWhenNotEnabledOrNoSim() {
		FreeMain main = Free.home("860000000000001");
		main.itemList.performItemClick(null, 0, 0);
		FreeZhuan zhuan = Free.next(main, FreeZhuan.class);
		Host.runFor(1500);
		// Only the listed channels count as enabled, so 多盟 is left out.
		zhuan.parseChannels("点乐,有米,万普");
		// The refusal toast names the wall that was asked for.
		zhuan.openOffers(10210);
		assertEquals("多盟可能在维护中,请稍后再试!", ShadowToast.getTextOfLatestToast());
		// The telephony shadow now reports no SIM, so even the enabled 有米 is refused, this time
		// with a dialog rather than a toast.
		shadowOf((TelephonyManager) zhuan.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		zhuan.mainList.performItemClick(null, 1, 0);
		Free.tap("有米");
		assertTrue(Free.dialog(), Free.dialog().contains("请安装好手机卡,再做任务!"));
	}

	/** A reload that fails says so and ends the pull. */
	@Test
	public void failedReloadSaysSoAndEndsThePull() {
		FreeMain main = Free.home("860000000000001");
		main.itemList.performItemClick(null, 0, 0);
		FreeZhuan zhuan = Free.next(main, FreeZhuan.class);
		Host.runFor(1500);
		// With the network off the reload fails; the finally turns it back on even if an assertion
		// throws.
		Host.network(false);
		try {
			Host.pull(zhuan.detailList);
			// The tip reads 正在刷新... while the load is pending, then goes back to 下拉刷新 once the
			// failure ends the pull.
			assertEquals("正在刷新...", Host.pullTip(zhuan.detailList));
			Host.runFor(1500);
		} finally {
			Host.network(true);
		}
		assertEquals("加载数据失败，请稍后刷新重试", ShadowToast.getTextOfLatestToast());
		assertEquals("下拉刷新", Host.pullTip(zhuan.detailList));
	}

	private static String row(ListView list, int position, int id) {
		// Asks the adapter for a new view instead of reading a laid-out child, so any position
		// works, on screen or not.
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void touch(View view, int action, float y) {
		// Both x and y take the given value; the segment taps depend on the x.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, y, y, 0);
		view.onTouchEvent(event);
		// The event came from obtain's shared pool, so it is returned with recycle.
		event.recycle();
	}
}
