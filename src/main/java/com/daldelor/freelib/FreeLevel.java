/*
 * Lists the user levels read from the locally saved level data and highlights the one matching the
 * saved user's Level. onCreate loads the user and the level array before creating LevelAdapter,
 * which reads both while building rows. Each row shows the level number, the apprentice reward
 * percentage and the upgrade requirement. The current level switches to a colored background, its
 * own logo and the user's actual totals.
 */
package com.daldelor.freelib;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldelor.Common.AppUtils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeLevel extends BackActivity {

	ListView levelList;
	/**
	 * Starts as an empty array. If loading fails the field is left unchanged, so getCount returns
	 * 0.
	 */
	JSONArray levelData = new JSONArray();
	LevelAdapter adapter = null;
	JSONObject user = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.freelevel);

		super.onCreate(savedInstanceState);
		
		this.user = AppUtils.loadUserInfo(this);
		loadLevelData();
		levelList = (ListView) findViewById(R.id.listView);
		adapter = new LevelAdapter(this);
		levelList.setAdapter(adapter);
	}

	/**
	 * 读取等级数据
	 */
	void loadLevelData() {
		try {
			this.levelData = new JSONArray((String) AppUtils.loadObject(this, "leveldata.dat"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int getImageId(String picName) {
		// getIdentifier returns 0 when no drawable has this name.
		return getResources().getIdentifier(picName, "drawable", getPackageName());
	}

	class LevelAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public LevelAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return levelData.length();
		}

		@Override
		public Object getItem(int position) {
			// Rows are built directly from levelData by position, so no item or ID is exposed
			// here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LevelViewHolder holder = null;
			// Rows are recycled. A new view is inflated, and its child views are cached in a
			// holder, only when no view is offered.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.freelevel_item, null);
				holder = new LevelViewHolder();
				holder.levelText = (TextView) convertView.findViewById(R.id.tvLevel);
				holder.tipText = (TextView) convertView.findViewById(R.id.tvTip);
				holder.percentText = (TextView) convertView.findViewById(R.id.tvPercent);
				holder.logoImage = (ImageView) convertView.findViewById(R.id.ivLogo);
				holder.levelImage = (ImageView) convertView.findViewById(R.id.ivLevel);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.llItem);
				convertView.setTag(holder);
			} else {
				holder = (LevelViewHolder) convertView.getTag();
			}
			
			JSONObject level = null;
			try {
				level = levelData.getJSONObject(position);
				int levelId = level.optInt("ID");
				// The "#0%" pattern multiplies by 100, so a TudiReward of 0.15 shows as 15%.
				holder.percentText.setText("学徒奖励 " + new DecimalFormat("#0%").format(level.optDouble("TudiReward")));
				holder.levelText.setText("Lv" + levelId);
				holder.tipText.setText("升级要求：累计任务收入" + level.optDouble("Income") + "元 + 累计徒弟" + level.optInt("Tudi") + "名");
				
				//默认未点亮
				holder.itemLayout.setBackgroundResource(R.drawable.corner_gray);  
				// Every row is first reset to the gray style, because a recycled view may still
				// carry the highlight from another level.
				holder.logoImage.setImageResource(R.drawable.levelnone);
				holder.levelImage.setImageResource(R.drawable.leveltitle_gray);
				holder.levelText.setTextColor(Color.parseColor("#6B6A68"));
				holder.percentText.setTextColor(Color.parseColor("#77736F"));
				holder.tipText.setTextColor(Color.parseColor("#DBDBDB"));
				holder.tipText.setBackgroundColor(Color.parseColor("#6B6A68"));
				
				//处理点亮
				if (user.optInt("Level") == levelId) {
					// Runs only for the level equal to the user's Level. The logo drawable is
					// looked up by name, for example "level3" for ID 3, and the tip is replaced
					// with the user's own income and apprentice count.
					holder.itemLayout.setBackgroundResource(R.drawable.corner_white);  
					holder.logoImage.setImageResource(getImageId("level" + levelId));
					holder.levelImage.setImageResource(R.drawable.leveltitle);
					holder.levelText.setTextColor(Color.parseColor("#FA8C6F"));
					holder.percentText.setTextColor(Color.parseColor("#A99E93"));
					holder.tipText.setTextColor(Color.WHITE);
					holder.tipText.setBackgroundColor(Color.parseColor("#F1A55B"));
					holder.tipText.setText("现在的我：累计任务收入" 
							+ AppUtils.moneyFormat.format(user.optDouble("TotalIncome")) + "元 + 累计徒弟" + user.optString("Tudi") + "名");
				}
			} catch (Exception e) {
				// A bad entry or position leaves the row with whatever was set before the failure.
				e.printStackTrace();
			}
			return convertView;
		}

		class LevelViewHolder {
			TextView levelText;
			TextView tipText;
			TextView percentText;
			ImageView logoImage;
			ImageView levelImage;
			LinearLayout itemLayout;
		}
	}
}
