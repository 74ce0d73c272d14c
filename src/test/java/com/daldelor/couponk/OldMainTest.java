/*
 * Tests couponk.Main, the older coupon list, on a fresh device each time: start clears
 * AppUtils.storageDir, builds Main, waits for the data load, answers the download prompt and waits
 * again. loaded polls Main's loading and downloading flags and its progress dialog, so every
 * action that fetches data or images is followed by a call to it. press and choose act on the
 * latest dialog. files() counts the stored images, and each coupon leaves its image plus an
 * s-suffixed thumbnail, so a full download of the 8 coupons gives 16 files.
 */
package com.daldelor.couponk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldelor.Common.AppUtils;
import com.daldelor.CouponLib.model.CouponData;
import com.daldelor.CouponLib.model.CouponItem;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older coupon list (couponk.Main) and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class OldMainTest {
	/** A new device with no stored images starts Main and lets it load; download answers its prompt with 下载. */
	static ActivityController<Main> start(String imei, boolean download) {
		Host.prepare(imei);
		// Only the folder's direct files are deleted; listFiles returns null while the folder does
		// not yet exist, and the loop guard allows for that.
		File[] old = new File(AppUtils.storageDir).listFiles();
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
		ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
		loaded(c.get());
		press(download ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
		loaded(c.get());
		return c;
	}

	/** Lets a started load or download end (at most 10 s). */
	static void loaded(Main main) {
		// Up to 100 rounds of 100 ms, 10 s in all; it returns early once nothing is loading,
		// downloading or showing progress, and it does not fail if the work never ends.
		for (int i = 0; i < 100 && (main.loading || main.downloading || main.progressDialog.isShowing()); i++)
			Host.runFor(100);
	}

	/** The row the list shows for the n-th shown coupon, with the app's listeners on it. */
	static View row(Main main, int n) {
		return main.adapter.getView(n, null, (ListView) main.findViewById(R.id.lvList));
	}

	/** Lays the screen out tall enough for every row and taps the middle of the n-th shown row's picture with a finger. */
	static void tapPicture(Main main, int n) {
		View root = main.getWindow().getDecorView();
		// An exact 8000-pixel height gives every row a place in the layout, so the wanted row is a
		// real child of the list with a position in the window.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 8000);
		ListView list = (ListView) main.findViewById(R.id.lvList);
		// The list's children start at its first visible position and include the header views, so
		// the header count is added and getFirstVisiblePosition is taken off.
		View pic = list.getChildAt(list.getHeaderViewsCount() + n - list.getFirstVisiblePosition()).findViewById(R.id.ivPic);
		int[] at = new int[2];
		pic.getLocationInWindow(at);
		float x = at[0] + pic.getWidth() / 2f, y = at[1] + pic.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The touch goes to the decor view at the picture's centre, so any view lying over the
		// picture receives it first, as it would from a finger.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the latest dialog; the dialog hands the click to its listener through the looper. */
	static void press(int which) {
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the latest dialog's list entry with this label. */
	static void choose(String label) {
		AlertDialog d = dialog();
		// Every entry with the label is clicked, not only the first; a missing label clicks
		// nothing and does not fail.
		for (int i = 0; i < d.getListView().getCount(); i++)
			if (label.equals(d.getListView().getItemAtPosition(i).toString()))
				shadowOf(d).clickOnItem(i);
	}

	static String image(Main main, int n) {
		return ((CouponItem) main.couponData.items.get(n)).getImageName();
	}

	static int files() {
		// Counts every entry in storageDir, including any subfolders.
		return new File(AppUtils.storageDir).list().length;
	}

	@Test
	public void listsChoosesFiltersSumsDownloadsAndOpensTheViewer() {
		Main main = start("860000000000161", true).get();
		ListView list = (ListView) main.findViewById(R.id.lvList);
		// The load stores the data as data.dat in the app's files folder, and
		// dataFileServesUntilItExpiresAndTheDataChoiceReloads later reads and edits that file.
		assertTrue(new File(main.getFilesDir(), "data.dat").exists());
		// The list's count includes its header and footer views, so they are taken off to count
		// coupons.
		assertEquals(8, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(text(main.getWindow().getDecorView(), R.id.tvExpiryDate).matches("有效期至：\\d{4}年\\d+月\\d+日"));
		// every image with its thumbnail, the progress down to the last one
		assertEquals("优惠券下载已完成", ShadowToast.getTextOfLatestToast());
		assertEquals("已完成下载：圣代两份", text(main.downloadLayout, R.id.tvCurrType));
		assertEquals("剩0张", text(main.downloadLayout, R.id.tvTotal));
		assertEquals(16, files());
		View first = row(main, 0);
		assertEquals("香辣鸡腿堡套餐: ￥25.50", text(first, R.id.tvTitle));
		BitmapDrawable thumb = (BitmapDrawable) ((ImageView) first.findViewById(R.id.ivPic)).getDrawable();
		// The thumbnail is decoded from the image's name plus s in storageDir, which is the
		// companion file the download writes next to the image.
		assertEquals(AppUtils.storageDir + image(main, 0) + "s", shadowOf(thumb.getBitmap()).getCreatedFromPath());
		assertEquals("香辣鸡腿堡\n薯条(中)\n百事可乐(中)", text(first, R.id.tvPic));
		assertEquals(View.VISIBLE, first.findViewById(R.id.tvPic).getVisibility());

		first.findViewById(R.id.cbSelect).performClick();
		first.findViewById(R.id.tvCount).performClick();
		choose("3份");
		// One coupon at 3 portions: 3 × ￥25.50 = ￥76.50, and the ￥19.50 saved is 3 × ￥6.50.
		assertEquals("1/8，合计：￥76.50 (省￥19.50)", main.priceView.getText().toString());

		main.findViewById(R.id.btFilter).performClick();
		choose("圣代");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottomTools).getVisibility());
		// The filter keeps the chosen coupon beside the 圣代 coupon, so 2 rows show and the 圣代
		// coupon comes second.
		assertEquals(2, main.adapter.getCount());
		assertEquals("圣代两份: ￥16.00", text(row(main, 1), R.id.tvTitle));

		main.findViewById(R.id.btView).performClick();
		assertEquals("总计：￥76.50\n省：￥19.50", shadowOf(dialog()).getTitle().toString());
		assertEquals("百事可乐(中) X 3份\n薯条(中) X 3份\n香辣鸡腿堡 X 3份\n", shadowOf(dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_NEUTRAL);

		tapPicture(main, 1); // through the foods over the picture
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(ViewImages.class.getName(), viewer.getComponent().getClassName());
		// The extra is 7 although the tapped row sits at filtered position 1, so the index does
		// not follow the filtered position.
		assertEquals(7, viewer.getIntExtra("index", -1));
	}

	@Test
	public void downloadChoicesSkipWhatIsStoredAndALongPressCancels() {
		Main main = start("860000000000163", false).get();
		// a coupon without its image offers the download choices
		row(main, 0).findViewById(R.id.ivPic).performClick();
		choose("下载选中的优惠券");
		assertEquals("请先选择需要下载的优惠券", ShadowToast.getTextOfLatestToast());
		row(main, 2).findViewById(R.id.cbSelect).performClick();
		main.findViewById(R.id.btShop).performClick();
		choose("下载选中的优惠券");
		loaded(main);
		// One selected coupon leaves two files: its image and its thumbnail.
		assertEquals(2, files());
		assertEquals("已完成下载：新奥尔良烤翅两对", text(main.downloadLayout, R.id.tvCurrType));
		main.findViewById(R.id.btShop).performClick();
		choose("下载选中的优惠券");
		assertEquals("您选择的优惠券都已经下载过了！", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.btShop).performClick();
		choose("下载所有优惠券");
		// 7 remain to download: the 8 coupons less the one already stored.
		assertEquals("共需下载7张优惠券", text(main.downloadLayout, R.id.tvTotal));
		// A long press on the download bar cancels the download; the bar is then detached from its
		// parent, and fewer than 16 files are stored.
		main.downloadLayout.performLongClick();
		loaded(main);
		assertEquals("优惠券下载已被取消", ShadowToast.getTextOfLatestToast());
		assertNull(main.downloadLayout.getParent());
		assertTrue(files() < 16);
		main.findViewById(R.id.btShop).performClick();
		choose("下载所有优惠券");
		// Downloading all after a cancel fetches the rest, ending at 16 files; a third request
		// then finds nothing left to fetch.
		loaded(main);
		assertEquals("优惠券下载已完成", ShadowToast.getTextOfLatestToast());
		assertEquals(16, files());
		main.findViewById(R.id.btShop).performClick();
		choose("下载所有优惠券");
		assertEquals("优惠券都已经下载过了！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dataFileServesUntilItExpiresAndTheDataChoiceReloads() {
		ActivityController<Main> c = start("860000000000164", false);
		c.pause().stop().destroy();
		// The changed title tells the file's data apart from the server's: 旧券 on screen shows that
		// the new Main read data.dat rather than loading.
		CouponData data = (CouponData) AppUtils.loadObject(c.get(), "data.dat");
		((CouponItem) data.items.get(0)).title = "旧券";
		AppUtils.saveObject(data, c.get(), "data.dat");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		loaded(main);
		assertEquals("旧券: ￥25.50", text(row(main, 0), R.id.tvTitle));
		main.findViewById(R.id.btShop).performClick();
		choose("更新有效期、价格等数据");
		loaded(main);
		assertEquals("香辣鸡腿堡套餐: ￥25.50", text(row(main, 0), R.id.tvTitle));

		// Two days past its expiry the file no longer serves, so the new Main shows the server's
		// title even though the file still says 旧券.
		data.expiryDate = AppUtils.dateFormat.format(AppUtils.addDays(new Date(), -2));
		AppUtils.saveObject(data, main, "data.dat");
		main = Robolectric.buildActivity(Main.class).setup().get();
		loaded(main);
		assertEquals("香辣鸡腿堡套餐: ￥25.50", text(row(main, 0), R.id.tvTitle));

		// a pull that fails says so and lets go of the list
		ListView list = (ListView) main.findViewById(R.id.lvList);
		// Only the proxy ports change, and they are restored in finally because the setting is
		// JVM-wide.
		Host.network(false);
		try {
			Host.pull(list);
			loaded(main);
		} finally {
			Host.network(true);
		}
		assertEquals("从服务器获取数据失败，请重试！", ShadowToast.getTextOfLatestToast());
		assertEquals("下拉刷新", Host.pullTip(list));
	}

	@Test
	public void filterAndSummaryRules() {
		Main main = start("860000000000165", false).get();
		row(main, 0).findViewById(R.id.cbSelect).performClick();
		View chips = row(main, 5);
		chips.findViewById(R.id.cbSelect).performClick();
		chips.findViewById(R.id.tvCount).performClick();
		choose("2份");
		assertEquals(View.VISIBLE, main.findViewById(R.id.llView).getVisibility());
		// 确定 with no food chosen keeps the list; the chosen coupons stay beside the food's, in id order, once
		main.findViewById(R.id.btFilter).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(8, main.adapter.getCount());
		main.findViewById(R.id.btFilter).performClick();
		choose("新奥尔良烤翅");
		choose("薯条(中)");
		choose("圣代");
		// Picking 新奥尔良烤翅 a second time drops it again, which is why the expected list has no
		// 新奥尔良烤翅两对.
		choose("新奥尔良烤翅");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("香辣鸡腿堡套餐 劲脆鸡腿堡套餐 上校鸡块+薯条 圣代两份", titles(main));
		// tvFilter clears the filter: all 8 coupons come back and the filter tools hide.
		main.findViewById(R.id.tvFilter).performClick();
		assertEquals(8, main.adapter.getCount());
		assertEquals(View.GONE, main.findViewById(R.id.bottomTools).getVisibility());
		main.findViewById(R.id.btFilter).performClick();
		choose("圣代");
		// Negative closes the filter dialog without applying 圣代.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(8, main.adapter.getCount());

		// the price bar sums like 显示: each food once with its counts added up
		main.priceView.performClick();
		// Row 0 at 1 portion gives ￥25.50 with ￥6.50 saved, so the remaining ￥34.00 and ￥8.00 come
		// from row 5 at 2 portions. A food counted once prints without X, and 薯条(中) adds 1 + 2
		// into 3份.
		assertEquals("总计：￥59.50\n省：￥14.50", shadowOf(dialog()).getTitle().toString());
		assertEquals("上校鸡块 X 2份\n百事可乐(中)\n薯条(中) X 3份\n香辣鸡腿堡\n", shadowOf(dialog()).getMessage().toString());
		// Positive clears the selection: the view bar hides, row 0 is unchecked, and 显示 then finds
		// nothing selected.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.GONE, main.findViewById(R.id.llView).getVisibility());
		assertFalse(((android.widget.CheckBox) row(main, 0).findViewById(R.id.cbSelect)).isChecked());
		main.findViewById(R.id.btView).performClick();
		assertEquals("还没有选中呢？！", ShadowToast.getTextOfLatestToast());
	}

	static String titles(Main main) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < main.adapter.getCount(); i++)
			s.append(i > 0 ? " " : "").append(((CouponItem) main.adapter.getItem(i)).title);
		return s.toString();
	}

	@Test
	public void withoutServerNetworkOrStorage() throws Exception {
		Context app = Host.prepare("860000000000166");
		// Saved so it can be put back, because only the HTTP proxy port is changed for these
		// loads.
		String port = System.getProperty("http.proxyPort");
		// Binding port 0 and then closing the socket yields a local port with nothing listening,
		// so the data request is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			loaded(Robolectric.buildActivity(Main.class).setup().get());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("从服务器获取数据失败，请重试！", ShadowToast.getTextOfLatestToast());

		// data whose second coupon lacks its foods: the load fails too, and no part of it is shown
		HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every path with data whose second coupon has no foods list; the whole load must
		// fail, leaving adapter null.
		page.createContext("/", x -> {
			byte[] body = "{\"e\":\"2030年1月1日\",\"m\":[{\"i\":\"K01\",\"c\":[\"薯条\"]},{\"i\":\"K02\"}],\"fp\":[]}".getBytes("utf-8");
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		page.start();
		System.setProperty("http.proxyPort", String.valueOf(page.getAddress().getPort()));
		// Cleared so that the failure toast checked next comes from this load and not from the
		// first one.
		ShadowToast.reset();
		Main partial = Robolectric.buildActivity(Main.class).setup().get();
		try {
			loaded(partial);
		} finally {
			System.setProperty("http.proxyPort", port);
			page.stop(0);
		}
		assertEquals("从服务器获取数据失败，请重试！", ShadowToast.getTextOfLatestToast());
		assertNull(partial.adapter);

		// With no active network, Main reports that it cannot confirm the connection, and both the
		// filter and download-all then ask for the data first.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		loaded(main);
		assertEquals("无法确认您的链接方式，请重新设置", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.btFilter).performClick();
		assertEquals("先要更新有效期、价格等数据", ShadowToast.getTextOfLatestToast());
		// Menu item 1 opens the download choices.
		shadowOf(main).clickMenuItem(1);
		choose("下载所有优惠券");
		assertEquals("先要更新有效期、价格等数据，更新中...", ShadowToast.getTextOfLatestToast());

		// With storage removed, Main shows the dialog at once, and its positive button finishes
		// the activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("您忘了接存储卡吧！请接上存储卡再用吧！", shadowOf(dialog()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
