/*
 * Shows a list of coupons fetched as JSON from a web service, keeps the user's picks with their
 * quantities and a running total, and saves the coupon images to external storage. onResume checks
 * the storage card, restores saved picks and either refreshes the existing adapter or starts
 * LoadCouponsTask. That task reuses the cached data file while it is still valid, otherwise
 * downloads and parses fresh data, then builds a per-category index and the adapter on the UI
 * thread. CouponAdapter draws rows from shownCoupons and lazily decodes the thumbnails listed in
 * imageRefs, a map that the background code fills as image files reach the disk.
 * DownloadImagesTask fetches each entry of downloadList in turn and reports progress to a panel it
 * inserts into the root layout.
 */
package com.daldelor.couponk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Proxy;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.daldelor.Common.AppUtils;
import com.daldelor.Common.BaseActivity;
import com.daldelor.Common.HttpHelper;
import com.daldelor.Common.RefreshListView;
import com.daldelor.CouponLib.model.CouponData;
import com.daldelor.CouponLib.model.CouponItem;
import com.daldelor.CouponLib.model.LoadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.ProxySelector;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends BaseActivity implements ViewSwitcher.ViewFactory {
	/**
	 * Connection kind read again on every resume; None stops the data fetch, and Wap makes image
	 * downloads go through the system proxy host and port.
	 */
	ConnectType linkType;
	
	AlertDialog dialog;
	ProgressDialog progressDialog;
	RefreshListView listView;
	CouponAdapter adapter;
    TextView priceView;
    TextView filterView;
    TextView expiryView;
    LinearLayout rootLayout;
    RelativeLayout bottomTools;
    LinearLayout summaryLayout;
    LinearLayout downloadLayout;
    
    ProgressBar progressBar;
    TextView currTypeView;
    TextView currSizeView;
    TextView totalView;
    Button shopButton;
    Button viewButton;
    Button filterButton;

	/**
	 * Set once the coupon list has been built from loaded data for the first time.
	 */
	boolean initialized = false;
	/**
	 * Read by the load task to choose between the progress dialog and the cached file; reset to
	 * false whenever a load result is shown.
	 */
	boolean loading = false;
	boolean storageReady = false;
	/**
	 * True from the start of an image download until it finishes or is cancelled.
	 */
	boolean downloading = false;
	
	DownloadImagesTask downloadTask;
	
	CouponData couponData;
    /**
     * List the adapter draws; it is assigned couponData.items itself rather than a copy, so
     * changes to either list show in both.
     */
    ArrayList shownCoupons = new ArrayList();
    ArrayList downloadList = new ArrayList();
    ArrayList filtered = new ArrayList();
    HashMap tempMap = new HashMap();
    ArrayList selectedFilters = new ArrayList();
    /**
     * Image name to a SoftReference of its decoded thumbnail; a key means the thumbnail file is on
     * disk, and a null referent means it still has to be decoded. It is synchronized because both
     * background tasks and the UI thread write to it.
     */
    Map imageRefs = Collections.synchronizedMap(new HashMap());
    /**
     * Picked coupons; each item's count holds its chosen quantity and is multiplied into the
     * totals.
     */
    ArrayList selectedCoupons = new ArrayList();
    /**
     * Category name to the coupons listed under it; an item with several categories sits in
     * several lists.
     */
    HashMap couponsByCategory = new HashMap();
    /**
     * Category names in the order they were first met while indexing.
     */
    ArrayList foodNames = new ArrayList();
    double totalPrice = 0;
    double totalSaving = 0;
    
    String[] quantityLabels = new String[] { "1份", "2份", "3份", "4份", "5份" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.coupon);
    	initViews();
    	// Every new activity instance starts with an empty saved selection, so picks survive only
    	// pause and resume within one instance.
    	clearSelection();
    	
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
		// Every cached file lives on external storage, so without it the app shows a dialog whose
		// button leaves through ExitListener instead of loading.
		storageReady = AppUtils.isExternalStorageMounted();
		if (!storageReady) {
    		new AlertDialog.Builder(Main.this).setTitle("您忘了接存储卡吧！请接上存储卡再用吧！").setPositiveButton("知道了...",
    				new ExitListener(Main.this)).create().show();
		} else {
			// The storage directory must exist before any data or image file is read or written.
			AppUtils.ensureDirectory(AppUtils.storageDir);
			linkType = AppUtils.getConnectType(this);
			loadSelection();
			if (couponData != null && selectedCoupons.size() > 0) {
				updateSummary();
			}
			
			// With an adapter already built, only the rows are redrawn; the first resume starts
			// the load task instead.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				new LoadCouponsTask().execute("");
			}
			
			updateSummary();
		}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Saving on pause lets loadSelection restore the picks and counts on the next resume.
    	saveSelection();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// cancel(true) interrupts the download thread; the loop also checks isCancelled between
    	// images and between reads, and onCancelled then removes the progress panel.
    	if (downloadTask != null && !downloadTask.isCancelled())
    		downloadTask.cancel(true);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (priceView != null) priceView.setText("");
    	clearSelection();
    }
    
    private void saveSelection() {
    	// Only id and count are stored, so the saved file stays valid across data refreshes that
    	// rebuild the CouponItem objects.
    	HashMap selectItems = new HashMap();
    	for (CouponItem item : (ArrayList<CouponItem>) selectedCoupons) {
    		selectItems.put(item.id, item.count);
    	}
    	AppUtils.saveObject(selectItems, this, "selected.dat");
    }
    
    private void loadSelection() {
    	HashMap selectItems = (HashMap) AppUtils.loadObject(this, "selected.dat");
    	// Cleared first, so with no loaded data or no saved file the selection ends up empty.
    	selectedCoupons.clear();
    	if (couponData == null || couponData.items == null || selectItems == null || selectItems.size() <= 0)
    		return;
    	// Counts go back onto the current items by id; saved ids that no longer appear in the data
    	// are dropped.
    	for (CouponItem item : (ArrayList<CouponItem>) couponData.items) {
    		if (selectItems.containsKey(item.id)) {
    			item.count = (Integer) selectItems.get(item.id);
    			selectedCoupons.add(item);
    		}
    	}
    }
    
    private void clearSelection() {
    	AppUtils.saveObject(new HashMap(), this, "selected.dat");
    }
    
    private void initViews() {
        rootLayout = (LinearLayout) this.findViewById(R.id.uiMain);
        bottomTools = (RelativeLayout) this.findViewById(R.id.bottomTools);
        summaryLayout = (LinearLayout) this.findViewById(R.id.llView);

    	listView = (RefreshListView) this.findViewById(R.id.lvList);
    	TextView footer = new TextView(this);
    	// An empty footer 32dp high that cannot be selected (isSelectable false) is added below
    	// the list.
    	footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AppUtils.dpToPx(this, 32)));
    	listView.addFooterView(footer, null, false);
    	listView.setOnRefreshListener(new RefreshListener(this));
    	
		// The three entries are downloading the selected coupons, downloading all coupons and
		// updating dates and prices; DialogItemListener acts on the chosen index.
		dialog = new AlertDialog.Builder(this).setItems(new CharSequence[] { "下载选中的优惠券", "下载所有优惠券", "更新有效期、价格等数据" }, 
			new DialogItemListener(this)).create();
		
		shopButton = (Button) this.findViewById(R.id.btShop);
		shopButton.setOnClickListener(new ShopClickListener(this));
		
		viewButton = (Button) this.findViewById(R.id.btView);
		viewButton.setOnClickListener(new ViewClickListener(this));
		
		filterButton = (Button) this.findViewById(R.id.btFilter);
		filterButton.setOnClickListener(new FilterClickListener(this));
		
		priceView = (TextView) this.findViewById(R.id.tvPrice); 
		priceView.setOnClickListener(new PriceClickListener(this));
		
		filterView = (TextView) this.findViewById(R.id.tvFilter); 
		filterView.setOnClickListener(new FilterTextListener(this));
    	
    	expiryView = (TextView) this.findViewById(R.id.tvExpiryDate);

    }
    
    /**
     * Sums price times count and saving times count over the picks. For example, picks at 10.50
     * with count 2 and 8.00 with count 1 give a total of 29.00; the text then shows picked/shown
     * counts, the total and the saving, each with two decimals.
     */
    final void updateSummary() {
    	totalPrice = 0;
    	totalSaving = 0;
    	for (CouponItem item : (ArrayList<CouponItem>) selectedCoupons) {
    		totalPrice += item.price * item.count;
    		totalSaving += item.saving * item.count;
    	}
    	// The summary row is hidden while nothing is picked or the picks are all zero-priced.
    	summaryLayout.setVisibility(totalPrice == 0 ? View.GONE : View.VISIBLE);
		priceView.setText(selectedCoupons.size() + "/" + shownCoupons.size() + new DecimalFormat("，合计：￥#0.00")
						.format(totalPrice) + new DecimalFormat(" (省￥#0.00)").format(totalSaving));
    }
    
    /**
     * Runs on the load task's background thread. For each item whose full image is on disk, it
     * makes the thumbnail file (same path plus "s") if missing, then lists the name in imageRefs
     * with a null referent so the adapter decodes it on demand.
     */
    private void cacheThumbnails() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inTempStorage = new byte[16 * 1024];
		for (CouponItem item : (ArrayList<CouponItem>) couponData.items) {
			String path = AppUtils.storageDir + item.getImageName();
			String thumbnailPath = path + "s";
			File fileInstance = new File(path);
			if (!fileInstance.exists())
				continue;
			try {
				File thumbFile = new File(thumbnailPath);
				if (!thumbFile.exists()) {
					Bitmap newImg = BitmapFactory.decodeFile(path, options);
					// Keeps the full width and at most the top 217 pixels; a shorter image is kept
					// whole.
					Bitmap thumbImg = Bitmap.createBitmap(newImg, 0, 0, newImg.getWidth(), Math.min(217, newImg.getHeight()));
					FileOutputStream thumbStream = new FileOutputStream(thumbFile);
					thumbImg.compress(Bitmap.CompressFormat.JPEG, 70, thumbStream);
					thumbStream.close();
					newImg.recycle();
					thumbImg.recycle();
				}
				// Only images that reached this point are listed, so an image whose decode or
				// write failed never gets a thumbnail row.
				imageRefs.put(item.getImageName(), new SoftReference(null));
			} catch (Exception e) {
				// the cached image could not be used, drop it
				fileInstance.delete();
			}
		}    	
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Ids 1 to 3 are the cases handled in onOptionsItemSelected.
    	menu.add(Menu.NONE, 1, 1, "下载");
    	menu.add(Menu.NONE, 2, 2, "筛选");
    	menu.add(Menu.NONE, 3, 3, "显示");
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Filter and display reuse the bottom buttons' click handlers through performClick, so
    	// both entry points behave the same.
    	switch (item.getItemId()) {
    	case 1: 
    		dialog.show();
    		break;
    	case 2:
    		this.filterButton.performClick();
    		break;
    	case 3:
    		this.viewButton.performClick();
    		break;
    	}
        return false;
    }
	
	class LoadCouponsTask extends AsyncTask<String, Object, LoadResult> {
		final Main main = Main.this;

		@Override
		protected LoadResult doInBackground(String... urls) {
			return fetchCoupons(urls);
		}

		@Override
		protected void onPostExecute(LoadResult result) {
			showResult(result);
		}

		protected LoadResult fetchCoupons(String... urls) {
			LoadResult result = new LoadResult();
			// While no load is flagged, cached data from the data file is tried first; any
			// exception while reading it is ignored and the code falls through to the network
			// fetch.
			if (!loading) {
				try {
					couponData = (CouponData) AppUtils.loadObject(Main.this, "data.dat");
					if (couponData != null) {
						if (couponData.namedPrices == null)
							couponData.namedPrices = new HashMap();
						// Shows the cached items right away, before the validity check.
						shownCoupons = couponData.items;
						cacheThumbnails();
						// The cache is reused while its expiry date plus one day is still after
						// now. A returned result with no error makes showResult build the list
						// from the cache without a network call.
						if (AppUtils.addDays(AppUtils.dateFormat.parse(couponData.expiryDate), 1).after(
								new Date()))
							return result;
					}
				} catch (Exception e) {
				}
			}
	
			// Any exception from the request, parsing or thumbnailing, including a reply missing
			// the "m" or "fp" array, becomes an error result with a message for the user.
			if (linkType != ConnectType.None)
				try {
					result.message = HttpHelper.getInstance().httpGetText("http://api.coupons.example/kfc/Get", 
							"utf-8");
					parseCoupons(result.message);
					cacheThumbnails();
				} catch (Exception e) {
					result.error = true;
					result.message = "从服务器获取数据失败，请重试！";
				}
			else {
				result.error = true;
				result.message = "无法确认您的链接方式，请重新设置";
			}
	
			return result;
		}

		/**
		 * Runs on the UI thread after every load, and is also the end of a pull-to-refresh, which
		 * is why onRefreshComplete is called on both the success and the error path.
		 */
		protected void showResult(LoadResult result) {
			loading = false;
			if (progressDialog != null) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					
				}
			}
			if (!result.error) {
				// A successful load drops the current picks and rebuilds the category index from
				// scratch, so nothing stale is left from earlier data.
				selectedCoupons.clear();
				couponsByCategory.clear();
				foodNames.clear();
				
				for (CouponItem item : (ArrayList<CouponItem>) couponData.items) {
					for (String foodName : (ArrayList<String>) item.categories) {
						if (couponsByCategory.containsKey(foodName))
							((ArrayList)couponsByCategory.get(foodName)).add(item);
						else {
							couponsByCategory.put(foodName, new ArrayList());
							((ArrayList)couponsByCategory.get(foodName)).add(item);
							foodNames.add(foodName);
						}
					}
				}
				
				shownCoupons = couponData.items;
				initialized = true;
				// The first load attaches the adapter together with the data's update time; later
				// loads only redraw and close the refresh header.
				if (adapter == null) {
					adapter = new CouponAdapter(Main.this);
					listView.setAdapterWithUpdateTime(adapter, couponData.updateTime);
				} else {
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
				if (couponData != null)
					expiryView.setText("有效期至：" + couponData.expiryDate);
				try {
					// An empty imageRefs means no coupon image is on disk, so while a connection
					// exists the user is offered a download of all coupons.
					if (imageRefs.size() == 0 && linkType != ConnectType.None) {
						AlertDialog alert = new AlertDialog.Builder(Main.this).setTitle("您还没有下载优惠券或者优惠券已过期！")
								.setMessage("**使用提示：优惠券图片展示给收银员即可享受优惠**\n是否马上下载所有优惠券？").setPositiveButton("下载", 
										new DownloadConfirmListener(this)).setNegativeButton("取消", new DownloadCancelListener(this)).create();
						alert.show();
					}
				} catch (Exception e) {
				}
			} else {
				Toast.makeText(Main.this, result.message, Toast.LENGTH_LONG).show();
				listView.onRefreshComplete();
			}
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog is made once and reused on later loads.
			if (!loading)
				if (progressDialog == null)
					progressDialog = ProgressDialog.show(Main.this, "", "加载数据，请稍候...", true, true);
				else
					progressDialog.show();
		}

		/**
		 * Maps the short JSON keys onto CouponData and CouponItem fields; a missing number
		 * defaults to 0.
		 */
		private void parseCoupons(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);

				couponData = new CouponData();
				couponData.startDate = jsonObject.optString("s");
				couponData.expiryDate = jsonObject.optString("e");
				couponData.flag = jsonObject.optBoolean("j", false);
				couponData.items = new ArrayList();
				couponData.namedPrices = new HashMap();

				JSONArray array = jsonObject.optJSONArray("m");
				for (int i = 0; i < array.length(); i++) {
					CouponItem item = new CouponItem();
					JSONObject itemObject = array.getJSONObject(i);
					item.id = itemObject.optString("i");
					item.url = itemObject.optString("l");
					item.title = itemObject.optString("t");
					item.price = itemObject.optDouble("p", 0);
					item.saving = itemObject.optDouble("s", 0);
					item.thumbHeight = itemObject.optInt("h", 0);

					// getJSONArray throws when "c" is absent, and that JSONException fails the
					// whole load.
					JSONArray tmpArray = itemObject.getJSONArray("c");
					item.categories = new ArrayList();
					for (int j = 0; j < tmpArray.length(); j++) {
						item.categories.add(tmpArray.optString(j));
					}
					couponData.items.add(item);
				}
				
				array = jsonObject.optJSONArray("fp");
				for (int i = 0; i < array.length(); i++) {
					JSONObject priceObject = array.getJSONObject(i);
					String foodName = priceObject.optString("n", "");
					double price = priceObject.optDouble("p", 0);
					// When a food name appears more than once, the first price is kept; for
					// example, entries for one name priced 5 and then 6 leave 5.
					if (!couponData.namedPrices.containsKey(foodName))
						couponData.namedPrices.put(foodName, price);
				}
				
				couponData.updateTime = new Date();
				// The file is written only after the whole reply parsed, so a failed parse never
				// replaces the cached data.
				AppUtils.saveObject(couponData, Main.this, "data.dat");	// save to storage
			} catch (JSONException ex) {
				// a reply that is not the coupon data fails the load
				throw new IllegalStateException(ex);
			}
		}
	}


	class CouponAdapter extends BaseAdapter {
		final Main main = Main.this;

		private LayoutInflater inflater;

		public CouponAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return shownCoupons.size();
		}

		public Object getItem(int pos) {
			return shownCoupons.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int pos, View convertView, ViewGroup group) {
			ViewHolder holder;
			
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.coupon_item, group, false);

				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.infoView = (TextView) convertView.findViewById(R.id.tvPic);
				holder.imageView = (ImageView) convertView.findViewById(R.id.ivPic);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbSelect);
				holder.countView = (TextView) convertView.findViewById(R.id.tvCount);
				holder.saveView = (TextView) convertView.findViewById(R.id.tvSave);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Listeners are made again on every bind with the current position, because a recycled
			// row would otherwise still act on the position it showed before.
			holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, pos));
			holder.imageView.setOnClickListener(new ImageClickListener(this, pos));
			holder.countView.setOnClickListener(new ItemCountClickListener(this, pos));
			
			CouponItem item = (CouponItem) shownCoupons.get(pos);
			holder.saveView.setText("省\n￥" + new DecimalFormat("#0.00").format(item.saving));
			holder.titleView.setText(item.title + ": ￥"
					+ new DecimalFormat("#0.00").format(item.price));
			holder.infoView.setText(AppUtils.join(item.categories.toArray(), "\n"));
			// The placeholder goes in first so a recycled row never keeps the previous item's
			// image when this item has no thumbnail.
			holder.imageView.setImageResource(R.drawable.corner_dotted_gray);
			holder.checkBox.setChecked(selectedCoupons.contains(item));
			// A count of 0 means never set, so it shows and is stored as 1.
			if (item.count == 0)
				item.count = 1;
			holder.countView.setText(item.count + "份");
			
			String imageName = item.getImageName();
			if (imageRefs.containsKey(item.getImageName())) {
				// A null entry or a referent the collector has cleared causes the thumbnail file
				// to be decoded again; if the decode fails the placeholder stays.
				if (imageRefs.get(imageName) == null || ((SoftReference<Bitmap>) imageRefs.get(imageName)).get() == null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inTempStorage = new byte[16 * 1024];
					Bitmap img = BitmapFactory.decodeFile(AppUtils.storageDir + imageName + "s", options);
					imageRefs.put(imageName, new SoftReference(img));
				}
				SoftReference<Bitmap> r = (SoftReference<Bitmap>) imageRefs.get(imageName);
				if (r != null && r.get() != null)
					holder.imageView.setImageBitmap(((SoftReference<Bitmap>) imageRefs.get(imageName)).get());
			}
			return convertView;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the list ask isEnabled for each position.
			return false;
		}

		class ViewHolder {
			TextView titleView;
			TextView infoView;
			TextView countView;
			TextView saveView;
			ImageView imageView;
			CheckBox checkBox;
		}
	}
	
	class DownloadImagesTask extends AsyncTask<Integer, Integer, String> {
		final Main main = Main.this;
		
        /**
         * Progress is published as (index, bytes read, total bytes): (i, 0, 0) marks the start of
         * an item, (i, total, total) its end, and a -1 in either count a failure.
         */
        protected String downloadImages(Integer... mode) {
        	BitmapFactory.Options options = new BitmapFactory.Options();
        	options.inTempStorage = new byte[16 * 1024];
			for (int i = 0; i < downloadList.size(); i++) {
				if (isCancelled())
					break;
				publishProgress(i, 0, 0);
				
				CouponItem item = (CouponItem) downloadList.get(i);
				DefaultHttpClient httpClient = null;
				try {
					boolean useWap = (linkType == ConnectType.Wap);
					String imgUrl = item.url;
					
					HttpParams params = new BasicHttpParams();
					// Timeouts are 50 seconds to connect and 5 minutes between reads.
					HttpConnectionParams.setConnectionTimeout(params, 50000);
					HttpConnectionParams.setSoTimeout(params, 300000);
					
					if (useWap)
						params.setParameter(ConnRoutePNames.DEFAULT_PROXY, 
								new HttpHost(android.net.Proxy.getDefaultHost(), 
										android.net.Proxy.getDefaultPort()));
					
					httpClient = new DefaultHttpClient(params);
					// Routes through the system proxy (the carrier's on WAP), as HttpURLConnection does.
					httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
					HttpGet httpGet = new HttpGet(imgUrl);
					httpGet.addHeader("Accept", "*/*");
					httpGet.addHeader("User-Agent", "Mozilla/5.0 AppleWebKit/533.1 (KHTML, like Gecko)");
					
					HttpResponse response = httpClient.execute(httpGet);
					HttpEntity responseEntity = response.getEntity();
					byte[] buf = new byte[512];
					InputStream input = responseEntity.getContent();
					long contentLength = responseEntity.getContentLength();
					// An unknown or larger-than-int length becomes -1, which updateProgress
					// reports as a failure; in that case the block below is skipped and nothing is
					// saved for the item.
					int totalBytes = (contentLength < 0 || contentLength > Integer.MAX_VALUE) ? -1 : (int) contentLength;
					int readBytes = 0;
					publishProgress(i, readBytes, totalBytes);

					if (totalBytes != -1) {
						byte[] imgBytes = new byte[totalBytes];
						int readLen = 0;

						do {
							// Never asks for more than is left; with a length of 1300 the reads
							// are 512, 512 and 276, then a read of 0 bytes ends the loop and the
							// image is decoded.
							readLen = input.read(buf, 0, Math.min(buf.length, totalBytes - readBytes));
							if (readLen > 0) {
								System.arraycopy(buf, 0, imgBytes, readBytes, readLen);
								readBytes = readBytes + readLen;
								publishProgress(i, readBytes, totalBytes);
							} else
								break;
						} while (!isCancelled());
						// cancelled while the image was still being read
						if (readLen > 0)
							break;

						// Reached only when all bytes were read; the image is re-encoded to a JPEG
						// at quality 100 under its image name.
						Bitmap newImg = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);
						File newFile = new File(AppUtils.storageDir + item.getImageName());
						FileOutputStream newFileStream = new FileOutputStream(newFile);
						newImg.compress(Bitmap.CompressFormat.JPEG, 100, newFileStream);
						newFileStream.close();
						
						// Thumbnail height is the item's thumbHeight when positive, else 217, and
						// never more than the image; an image 150 pixels tall with no thumbHeight
						// gives 150.
						int thumbHeight = 217;
						if (item.thumbHeight > 0)
							thumbHeight = item.thumbHeight;
						if (newImg.getHeight() < thumbHeight)
							thumbHeight = newImg.getHeight();
						
						Bitmap thumbImg = Bitmap.createBitmap(newImg, 0, 0, newImg.getWidth(), thumbHeight);
						File thumbFile = new File(AppUtils.storageDir + item.getImageName() + "s");
						FileOutputStream thumbFileStream = new FileOutputStream(thumbFile);
						thumbImg.compress(Bitmap.CompressFormat.JPEG, 100, thumbFileStream);
						thumbFileStream.close();
						thumbImg.recycle();
						newImg.recycle();
						// Listing the name with a null referent lets the adapter decode the new
						// thumbnail on its next redraw.
						imageRefs.put(item.getImageName(), new SoftReference(null));
						publishProgress(i, totalBytes, totalBytes);
					}
				} catch (Exception e) {
					// Any failure for one image is reported and the loop goes on to the next.
					publishProgress(i, -1, 0);
				} finally {
					// closes the connection and the image's stream, also after a cancel or a failure
					if (httpClient != null)
						httpClient.getConnectionManager().shutdown();
				}
			}
			return "";
		}
        
        protected void updateProgress(Integer... progress) {
        	int index = progress[0];
        	// Ignores an index outside downloadList, which may happen if the list changed after
        	// the progress was published.
        	if (downloadList.size() == 0 || index >= downloadList.size() || index < 0)
        		return;
           	CouponItem item = (CouponItem) downloadList.get(index);
           	int currbytes = progress[1];
           	int totalbytes = progress[2];
           	// Either count being -1 means the image failed, so only a short message is shown and
           	// the bar is left as it was.
           	if (currbytes == -1 || totalbytes == -1) {
           		String info = item.title + "：下载失败";
           		Toast.makeText(Main.this, info, Toast.LENGTH_SHORT).show();
           	} else {
	        	progressBar.setMax(totalbytes);
	        	progressBar.setProgress(currbytes);
	        	currTypeView.setText("当前下载：" + item.title);
	        	totalView.setText("剩" + (downloadList.size() - index - 1) + "张");
	        	// A total of 0 comes from the start-of-item publish, before the response arrived.
	        	if (totalbytes != 0) {
	        		DecimalFormat format = new DecimalFormat("###,###,###");
	        		currSizeView.setText("已下" + format.format(currbytes) + "/共" + format.format(totalbytes) + "字节");
	        	} else
	        		currSizeView.setText("连接服务器中...");
	        	// Fires when the last chunk is read and again when the files are written, so the
	        	// list is redrawn and the new thumbnail shows up.
	        	if (currbytes == totalbytes && totalbytes != 0) {
					currTypeView.setText("已完成下载：" + item.title);
					currSizeView.setText("");
					if (adapter != null)
						adapter.notifyDataSetChanged();
	    		}
           	}
        }
        
        protected void onDownloadDone(String result) {
        	downloading = false;
        	rootLayout.removeView(downloadLayout);
        	Toast.makeText(Main.this, "优惠券下载已完成", Toast.LENGTH_SHORT).show();
        }
        
        @Override
        protected void onCancelled() {
        	downloading = false;
        	rootLayout.removeView(downloadLayout);
        	Toast.makeText(Main.this, "优惠券下载已被取消", Toast.LENGTH_SHORT).show();
        }
        
		@Override
		protected void onPreExecute() {
			// The panel is inflated once and later only re-added, because done and cancel remove
			// it from the root layout.
			downloading = true;
			if (downloadLayout == null) {
				LayoutInflater inflater = LayoutInflater.from(Main.this);
				downloadLayout = (LinearLayout) inflater.inflate(R.layout.download_image, null);
				// Inserted as the root layout's third child; the findViewById calls below work
				// only after this insertion.
				rootLayout.addView(downloadLayout, 2);
				downloadLayout.setOnLongClickListener(new DownloadLongClickListener(this));
				currSizeView = (TextView) findViewById(R.id.tvCurrSize);
				currTypeView = (TextView) findViewById(R.id.tvCurrType);
				totalView = (TextView) findViewById(R.id.tvTotal);
				progressBar = (ProgressBar) findViewById(R.id.pbState);
			} else {
				try {
					// Adding a view that still has a parent throws, and that case is ignored here.
					rootLayout.addView(downloadLayout, 2);
				} catch (Exception ex) {
				}
			}
			currTypeView.setText("启动下载中");
			totalView.setText("共需下载" + downloadList.size() + "张优惠券");
			progressBar.setMax(100);
			progressBar.setProgress(0);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			updateProgress(progress);
		}

		@Override
		protected String doInBackground(Integer... mode) {
			return downloadImages(mode);
		}
	
		@Override
		protected void onPostExecute(String result) {
			onDownloadDone(result);
		}
	}

	@Override
	public View makeView() {
        TextView t = new TextView(this);
        t.setGravity(Gravity.CENTER);
        t.setHeight(AppUtils.dpToPx(this, 32));
        t.setTextSize(14);
        t.setTextColor(Color.WHITE);
		return t;
	}
}
