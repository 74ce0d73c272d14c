/*
 * Locates the device, then downloads nearby shops for the located city and lists them sorted by
 * computed distance. onCreate starts a location client whose listener shows the address, stores
 * the fix and starts ShopLoadTask for the city. The client is stopped after each callback. The
 * task posts city, type and coordinates in the background. On the UI thread it adds a Distance to
 * every returned shop, sorts them nearest first and hands them to ShopAdapter through the shared
 * shops field.
 */
package com.daldelor.CouponLib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.daldelor.Common.AppUtils;
import com.daldelor.Common.BaseActivity;
import com.daldelor.Common.HttpHelper;
import com.daldelor.Common.RefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearShop extends BaseActivity
{

	LocationClient locationClient;
	BDLocation location;
	TextView locationText;
	LinearLayout locationLayout;
	ProgressBar loadingBar;
	ImageView loadingImage;
	RefreshListView listView;
	ShopAdapter adapter;
	/**
	 * JSONObject shops sorted nearest first; ShopAdapter reads this field directly, so it must be
	 * set before the adapter is created.
	 */
	List shops;
	/**
	 * When false, rows hide the type icon and strip two fixed words from the shop name.
	 */
	boolean viewImage;
	// 监听函数，有更新位置的时候，格式化成字符串，输出到屏幕中
	BDLocationListener locationListener = new LocationListener();
	int shopType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearshop);
		shopType = this.getIntent().getIntExtra("Type", 0);
		viewImage = this.getIntent().getBooleanExtra("ViewImage", true);

		listView = (RefreshListView) findViewById(R.id.lvList);

		locationText = (TextView) this.findViewById(R.id.tvLocal);
		locationText.setText("定位中...");

		loadingBar = (ProgressBar) this.findViewById(R.id.pbLoading);

		loadingImage = (ImageView) this.findViewById(R.id.ivLoading);

		locationLayout = (LinearLayout) this.findViewById(R.id.llLocation);
		locationLayout.setOnClickListener(new LocateClickListener(this));

		this.listView = (RefreshListView) this.findViewById(R.id.lvList);

		// 为ListView添加一个空脚
		TextView view = new TextView(this);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AppUtils.dpToPx(this, 32)));
		// Adds a 32 dp non-selectable footer, leaving blank space below the last row.
		listView.addFooterView(view, null, false);

		this.listView.setOnRefreshListener(new NearShopRefreshListener(this));

		this.listView.setOnItemClickListener(new ShopItemClickListener(this));

		// The application context keeps the location client independent of this activity's
		// lifetime.
		locationClient = new LocationClient(this.getApplicationContext());
		// 注册监听器
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		// Enables GPS and requests an address string, which the listener later shows and uses for
		// its city.
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start(); // 开启定位
	}

	@Override
	protected void onDestroy()
	{
		// Stops locating before the activity is torn down, so no callback touches destroyed views.
		locationClient.stop();
		super.onDestroy();
	}

	// 1)角度换算成弧度
	double toRadians(double degrees)
	{
		return (degrees * Math.PI) / 180.0;
	}

	// 2)根据半正矢公式计算两点之间距离，单位为米（取整）
	double distanceMeters(double latitudeA, double longitudeA,
			double latitudeB, double longitudeB)
	{
		double aMLat = toRadians(latitudeA);
		double bMLat = toRadians(latitudeB);
		double aMLng = toRadians(longitudeA);
		double bMLng = toRadians(longitudeB);
		double result = (Math.pow(Math.sin((aMLat - bMLat) / 2), 2) + Math.cos(bMLat)
				* Math.cos(aMLat) * Math.pow(Math.sin((aMLng - bMLng) / 2), 2));
		// Uses the haversine formula with an Earth radius of 6378137 m. Rounding the meters times
		// 10000 and then long division by 10000 leaves whole meters, for example 1234.56789 m
		// rounds to 12345679, then divides to 1234.
		long value = Math.round((2 * Math.asin(Math.sqrt(result)) * 6378137.0) * 10000);

		return value / 10000;
	}

	String formatDistance(Integer value)
	{
		// Values above 1000 switch to kilometers with one decimal, for example 1500 gives "1.5km",
		// while exactly 1000 gives "1000m".
		if (value > 1000)
		{
			DecimalFormat toDoublePoint = new DecimalFormat("0.0km");
			return toDoublePoint.format(value / 1000.0);
		} else
		{
			return value + "m";
		}
	}

	/**
	 * Orders shops by ascending Distance. optDouble gives NaN when the key is missing, and
	 * Double.compareTo ranks NaN above every number, so such shops sort last.
	 */
	class DistanceComparator implements Comparator
	{
		@Override
		public int compare(Object arg0, Object arg1)
		{
			int result = 0;
			JSONObject i = (JSONObject) arg0;
			JSONObject j = (JSONObject) arg1;
			result = compareDistance(i, j);
			return result;
		}

		public int compareDistance(JSONObject i, JSONObject j)
		{
			int result = 0;

			Double distanceI = i.optDouble("Distance");
			Double distanceJ = j.optDouble("Distance");

			if (distanceI.compareTo(distanceJ) > 0)
			{
				result = 1;
			} else if (distanceI.compareTo(distanceJ) < 0)
			{
				result = -1;
			} else
			{
				result = 0;
			}

			return result;
		}
	}

	class ShopAdapter extends BaseAdapter
	{

		private LayoutInflater inflater;

		class ViewHolder
		{
			TextView nameView;
			TextView addressView;
			TextView telView;
			TextView distanceView;
			ImageView typeImage;
		}

		public ShopAdapter(Context context)
		{
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return shops.size();
		}

		@Override
		public Object getItem(int i)
		{
			return shops.get(i);
		}

		@Override
		public long getItemId(int pos)
		{
			return pos;
		}

		@Override
		public boolean areAllItemsEnabled()
		{
			// Declaring not all items enabled lets the list treat the footer as non-selectable.
			return false;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent)
		{
			View removableView = convertView;
			ViewHolder holder;

			// 没有可复用的View时，从nearshop_item布局加载
			if (removableView == null)
			{
				// 初始化XML
				removableView = inflater.inflate(R.layout.nearshop_item, parent,
						false);
				holder = new ViewHolder();
				holder.addressView = (TextView) removableView
						.findViewById(R.id.tvAddress);
				holder.distanceView = (TextView) removableView
						.findViewById(R.id.tvDistance);
				holder.nameView = (TextView) removableView
						.findViewById(R.id.tvName);
				holder.telView = (TextView) removableView
						.findViewById(R.id.tvTel);

				holder.typeImage = (ImageView) removableView
						.findViewById(R.id.ivType);

				removableView.setTag(holder);
			} else
			{
				holder = (ViewHolder) removableView.getTag();
			}

			// Fields are bound in order; a missing name, address or phone shows as empty.
			try
			{
				JSONObject shop = (JSONObject) shops.get(pos);
				holder.nameView.setText(shop.optString("Name"));
				holder.addressView.setText(shop.optString("Address"));
				holder.telView.setText(shop.optString("Tel"));
				// getInt truncates the stored double distance to an int before formatting.
				holder.distanceView.setText(formatDistance(shop
						.getInt("Distance")));
				// A TypeID of 10436 selects one icon; any other value, or a missing one, selects
				// the other.
				holder.typeImage
						.setBackgroundResource(shop.optInt("TypeID") == 10436 ? R.drawable.kfc
								: R.drawable.mdl);
				if (!viewImage)
				{
					holder.typeImage.setVisibility(View.GONE);
					String name = shop.getString("Name")
							.replace("肯德基", "").replace("麦当劳", "");
					if (TextUtils.isEmpty(name))
					{
						// Falls back to a fixed word when the name consisted only of the stripped
						// words.
						name = "店";
					}
					holder.nameView.setText(name);
				}
			} catch (Exception e)
			{
			}
			return removableView;
		}

	}

	public class LocationListener implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (location != null)
			{
				locationText.setText(location.getAddrStr().replace("中国", ""));
				// An empty city still shows the address but starts no shop download.
				if (!location.getCity().equals(""))
				{
					NearShop.this.location = location;
					// Strips a trailing city-suffix character from the city name before sending
					// it.
					new ShopLoadTask()
							.execute(new String[] { location.getCity().replace("市", "") });
				}
			} else
			{
				// A null fix switches from the spinner to the retry image and ends any pending
				// pull-to-refresh.
				locationText.setText("定位失败，点击重试");
				loadingBar.setVisibility(View.GONE);
				loadingImage.setVisibility(View.VISIBLE);
				listView.onRefreshComplete();
			}

			// Stopping here ends updates after this callback until the client is started again.
			locationClient.stop();
		}

	}

	class ShopLoadTask extends AsyncTask
	{

		@Override
		protected Object doInBackground(Object... arg0)
		{
			return fetchShops((String[]) arg0);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			// 更新界面
			showShops((String) result);
		}

		// 从接口下载JSON数据
		protected String fetchShops(String... param)
		{
			// Any failure while building or posting the request is printed and leaves the result
			// null.
			String result = null;
			try
			{
				JSONObject object = new JSONObject();
				object.put("city", param[0]);
				object.put("type", shopType);
				object.put("lng", location.getLongitude());
				object.put("lat", location.getLatitude());

				result = HttpHelper
						.getInstance()
						.httpPost("http://api.shops.example/Data/ShopGet",
								AppUtils.buildPostBody(object.toString()));
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			return result;
		}

		// 将JSON数据显示到ListView
		protected void showShops(String json)
		{
			try
			{
				// The spinner is swapped for the image before parsing, so it disappears whether
				// parsing succeeds or fails.
				loadingBar.setVisibility(View.GONE);
				loadingImage.setVisibility(View.VISIBLE);

				JSONObject result = new JSONObject(json);
				boolean state = result.getBoolean("State");
				if (state)
				{
					JSONObject data = result.getJSONObject("Data");
					JSONArray places = data.getJSONArray("Shops");

					List items = new ArrayList();
					for (int i = 0; i < places.length(); i++)
					{
						JSONObject item = places.getJSONObject(i);
						// Stores the distance from the device to each shop in the shop's own JSON,
						// which the comparator and adapter read later.
						item.put(
								"Distance",
								distanceMeters(item.getDouble("MapLat"),
										item.getDouble("MapLng"),
										location.getLatitude(), location.getLongitude()));
						items.add(item);
					}

					Collections.sort(items, new DistanceComparator());
					shops = items;
					// The first load attaches a new adapter with the current time. Later loads
					// only notify the adapter and close the refresh header.
					if (adapter == null)
					{
						adapter = new ShopAdapter(NearShop.this);
						// 配置适配器
						listView.setAdapterWithUpdateTime(adapter,
								new Date());
					} else
					{
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
				} else
				{
					// A false State shows the server's Msg in place of the address.
					locationText.setText(result.getString("Msg"));
					listView.onRefreshComplete();
				}
			} catch (Exception e)
			{
				// A malformed response or missing key ends here, and the refresh header is still
				// closed.
				e.printStackTrace();
				listView.onRefreshComplete();
			}
		}
	}
}
