/*
 * Full-screen coupon image browser: it loads the saved coupon data, restores which coupons are
 * selected and their counts from a second saved map, and shows one coupon image at a time in an
 * ImageSwitcher. Flings step through either all coupons or only the selected ones, wrapping at
 * both ends. Each step syncs currentItem, decodes and rotates its image, then recomputes the
 * totals over the selection. The selection is written back on pause. onCreate must set currentItem
 * and the checkbox and button fields before setFactory, because makeView reads all of them.
 */
package com.daldelor.couponk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.daldelor.Common.AppUtils;
import com.daldelor.CouponLib.model.CouponData;
import com.daldelor.CouponLib.model.CouponItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ClickableViewAccessibility")
public class ViewImages extends Activity implements
		GestureDetector.OnGestureListener, View.OnTouchListener,
		ViewSwitcher.ViewFactory {
	ImageSwitcher imageSwitcher;
	Button btnCount, btnDetail, btnBack, btnShare;
	CheckBox onlyCheck, okCheck;
	TextView infoText;
	RelativeLayout upLayout, downLayout;
	GestureDetector gestureDetector;
	int currentIndex = 0;
	/**
	 * Holds the same CouponItem objects as couponData.items, so a count set on one is seen through
	 * both lists.
	 */
	ArrayList<CouponItem> selectedList = new ArrayList<CouponItem>();
	/**
	 * Points at either selectedList or couponData.items, not a copy, so selection changes show at
	 * once in only-selected mode.
	 */
	ArrayList<CouponItem> displayList = new ArrayList<CouponItem>();
	CouponItem currentItem;
	String[] countLabels = { "1份", "2份", "3份", "4份", "5份" };
	CouponData couponData;
	double totalPrice = 0, totalSaving = 0;
	boolean onlyMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couponview);

		// Both extras fall back to their defaults when the caller omits them: all coupons,
		// starting at the first.
		onlyMode = getIntent().getBooleanExtra("isOnly", false);
		currentIndex = getIntent().getIntExtra("index", 0);

		infoText = (TextView) this.findViewById(R.id.tvInfo);
		downLayout = (RelativeLayout) this.findViewById(R.id.rlDown);
		upLayout = (RelativeLayout) this.findViewById(R.id.rlUp);

		couponData = (CouponData) AppUtils.loadObject(this, "data.dat");
		// With no usable data the activity closes before any view field is set.
		if (couponData == null || couponData.items.size() == 0) {
			Toast.makeText(this, "需要下载有效期、价格等数据后才能打开", Toast.LENGTH_SHORT)
					.show();
			this.finish();
			return;
		}

		this.loadSelected();
		// Only-selected mode with nothing selected falls back to all coupons, since updateCurrent
		// would otherwise read index 0 of an empty list.
		if (selectedList.size() == 0 && onlyMode) {
			onlyMode = false;
		}
		this.displayList = onlyMode ? selectedList : couponData.items;
		this.updateCurrent();

		onlyCheck = (CheckBox) this.findViewById(R.id.cbOnly);
		onlyCheck.setChecked(onlyMode);
		onlyCheck.setOnCheckedChangeListener(new OnlyCheckChangeListener(this));
		okCheck = (CheckBox) this.findViewById(R.id.cbOK);
		okCheck.setOnCheckedChangeListener(new OkCheckChangeListener(this));
		btnCount = (Button) this.findViewById(R.id.btCount);
		btnCount.setOnClickListener(new CountClickListener(this));
		btnDetail = (Button) this.findViewById(R.id.btDetail);
		btnDetail.setOnClickListener(new DetailClickListener(this));
		btnBack = (Button) this.findViewById(R.id.btBack);
		btnBack.setOnClickListener(new BackClickListener(this));
		btnShare = (Button) this.findViewById(R.id.btShare);
		btnShare.setOnClickListener(new ShareClickListener(this));

		imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
		// setFactory builds the switcher's child views through makeView, which needs currentItem
		// and refreshInfo's widgets already assigned.
		imageSwitcher.setFactory(this);
		gestureDetector = new GestureDetector(this);
		imageSwitcher.setOnTouchListener(this);
		// Long-clickable makes the switcher keep the touch stream itself, so move and up events
		// still reach onTouch even though onDown returns false.
		imageSwitcher.setLongClickable(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause keeps the selection when the screen is left by any route.
		saveSelected();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 保存选中的优惠券及份数
	 */
	private void saveSelected() {
		HashMap<Object, Integer> map = new HashMap<Object, Integer>();
		for (CouponItem item : this.selectedList) {
			// Only ids and counts are stored; loadSelected reattaches them to items by id.
			map.put(item.id, item.count);
		}
		AppUtils.saveObject(map, this, "selected.dat");
	}

	/**
	 * 读取选中的优惠券及份数
	 */
	private void loadSelected() {
		@SuppressWarnings("unchecked")
		HashMap<Object, Integer> map = (HashMap<Object, Integer>) AppUtils
				.loadObject(this, "selected.dat");
		// Cleared first so a reload replaces the selection instead of adding to it.
		this.selectedList.clear();
		if (map == null || couponData == null || couponData.items == null)
			return;

		for (CouponItem item : (ArrayList<CouponItem>) couponData.items) {
			// Stored ids with no matching item are dropped, and each match gets its saved count
			// back.
			if (map.containsKey(item.id)) {
				item.count = map.get(item.id);
				selectedList.add(item);
			}
		}
	}

	private void changeImage(boolean isNext) {
		int max = this.displayList.size() - 1;
		if (isNext) {
			// With five items (max 4), moving next from index 4 wraps to 0, and moving back from 0
			// wraps to 4.
			currentIndex = currentIndex >= max ? 0 : ++currentIndex;
		} else {
			currentIndex = currentIndex <= 0 ? max : --currentIndex;
		}
		updateCurrent();

		String imgName = AppUtils.storageDir + this.currentItem.getImageName();
		// decodeFile gives null for a missing or unreadable file, which rotateToDrawable passes on
		// as a null drawable.
		Bitmap bm = BitmapFactory.decodeFile(imgName);
		imageSwitcher.setImageDrawable(rotateToDrawable(bm));
		this.refreshInfo();
	}

	/**
	 * 同步当前优惠券；索引越界时归零，份数为0时设为1
	 */
	final void updateCurrent() {
		// An out-of-range index resets to 0 rather than clamping; index 7 in a five-item list
		// becomes 0.
		if (currentIndex < 0 || currentIndex >= this.displayList.size()) {
			currentIndex = 0;
		}
		this.currentItem = displayList.get(currentIndex);
		// A count of 0 is shown and totalled as one copy.
		if (currentItem.count == 0)
			currentItem.count = 1;
	}

	/**
	 * 更新状态文字显示
	 */
	final void refreshInfo() {
		// Totals are rebuilt from scratch on every call. Price 10 with count 2 plus price 5 with
		// count 1 gives 25.
		totalPrice = 0;
		totalSaving = 0;
		for (CouponItem item : this.selectedList) {
			if (item.count == 0)
				item.count = 1;
			totalPrice += item.price * item.count;
			totalSaving += item.saving * item.count;
		}
		infoText.setText((currentIndex + 1) + "/" + displayList.size() + "，选中"
				+ selectedList.size() + "张"
				+ "\n" + new DecimalFormat("￥#0.00").format(totalPrice) + " (省"
				+ new DecimalFormat("￥#0.00").format(totalSaving) + ")");
		okCheck.setChecked(selectedList.contains(this.currentItem));
		btnCount.setText(this.currentItem.count + "份");
	}

	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		// Uses whichever item is current when the factory runs, which is the start item.
		String imgName = AppUtils.storageDir + this.currentItem.getImageName();
		Bitmap bm = BitmapFactory.decodeFile(imgName);
		i.setImageDrawable(rotateToDrawable(bm));
		i.setScaleType(ImageView.ScaleType.FIT_CENTER); // 等比缩放，使图片居中
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		this.refreshInfo();
		return i;
	}

	BitmapDrawable rotateToDrawable(Bitmap bm) {
		BitmapDrawable drawable = null;
		// A null bitmap yields null; otherwise a filtered copy is turned by 90 degrees.
		if (bm != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(90f);
			drawable = new BitmapDrawable(Bitmap.createBitmap(bm, 0, 0,
					bm.getWidth(), bm.getHeight(), matrix, true));
		}
		return drawable;
	}

	/** 以下是手势事件处理 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return gestureDetector.onTouchEvent(arg1);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float vX,
			float vY) {
		// Horizontal tests come first, so a diagonal fling passing both thresholds counts as
		// horizontal. Start x 400, end x 250, vX -900 travels 150 px left and goes to the previous
		// image.
		if (start.getX() - end.getX() > 100f && Math.abs(vX) > 200) {
			changeImage(false);
		} else if (end.getX() - start.getX() > 100f && Math.abs(vX) > 200) {
			changeImage(true);
		} else if (start.getY() - end.getY() > 100f && Math.abs(vY) > 200) {
			changeImage(false);
		} else if (end.getY() - start.getY() > 100f && Math.abs(vY) > 200) {
			changeImage(true);
		}
		// Returning false leaves the event unconsumed even after the image has changed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
}
