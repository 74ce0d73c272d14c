/*
 * Shows the More menu as a list of fixed labels and runs a background job that deletes cached
 * coupon images the saved feed no longer refers to. buildItems turns each label into a row map
 * that MenuAdapter reads. Taps go to MoreItemClickListener, which reads menuItems and the cleaning
 * flag directly. ClearCacheTask loads the saved CouponData, collects each item's image name and
 * removes the other files in the cache folder, then clears cleaning on the UI thread.
 */
package com.daldelor.couponk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldelor.Common.AppUtils;
import com.daldelor.CouponLib.model.CouponData;
import com.daldelor.CouponLib.model.CouponItem;
import com.daldelor.freelib.BackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class More extends BackActivity {
	/**
	 * This is the same folder MainTab hands the coupon screen as DefaultPath.
	 */
	String cachePath = Environment.getExternalStorageDirectory().getPath() + "/coupondata/couponk";
	// created listview
    ListView listView = null;
	List items = null;
	MenuAdapter adapter = null;
	 /**
	  * Set by the click listener before ClearCacheTask starts and cleared in showResult, so only
	  * one clean runs at a time.
	  */
	 boolean cleaning=false;
	/**
	 * Labels are also the click keys: the listener indexes this array by row position and compares
	 * the text, so changing a label means changing the listener too.
	 */
	String [] menuItems = new String[]{"外送电话：4008823823","清除过期图片","省钱了给个好评！","版权说明","检查更新"}; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.more);
        // specified listview
        listView = (ListView) findViewById(R.id.lvList);
        
        buildItems();

        adapter = new MenuAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MoreItemClickListener(this));
	}


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void buildItems() {
        items = new ArrayList();
       
		 for (String item : menuItems)
		 {
		    Map row = new HashMap();
		    row.put("text", item);          
		    items.add(row);                  
		 }
        
    }

    class ClearCacheTask extends AsyncTask<Integer, Integer, Integer>{

		@Override
		protected Integer doInBackground(Integer... params) {
			return clearExpiredImages(params);
		}
		@Override
		protected void onPostExecute(Integer result)
		{
			showResult(result);
		}
		
		/**
		 * Every path returns null, so the finishing message doesn't depend on how many files went.
		 * If no feed has been saved, nothing is deleted.
		 */
		protected Integer clearExpiredImages(Integer... params) {
			try {
				ArrayList<String> imageFiles =new ArrayList<String>();
				CouponData couponData = (CouponData) AppUtils.loadObject(More.this, "couponk.dat");
				if (couponData !=null )
				{
					for(CouponItem couponItem: (ArrayList<CouponItem>)couponData.items)
					{
						imageFiles.add(couponItem.getImageName());
					}
					File[] files = new File(cachePath).listFiles() ;
					for(File file:files){
                        String fileName =file.getName();
						// Example: with feed images a.jpg and b.jpg, the cache files a.jpg,
						// b.jpgs, c.jpg and .nomedia work out as follows: a.jpg is kept, b.jpgs is
						// trimmed to b.jpg and kept, c.jpg is deleted, and .nomedia is kept.
						if (fileName.endsWith("s"))
						{
							fileName = fileName.substring(0,fileName.length()-1);
						}
                        if (!imageFiles.contains(fileName) && !fileName.equals(".nomedia"))
                        {
                            file.delete();
                        }
					}
				}
				return null;
				
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		/**
		 * Runs on the UI thread after the background work; clearing cleaning here lets the menu
		 * start another clean.
		 */
		protected void showResult(Integer result) {
			Toast.makeText(More.this,"完成：清除过期缓存图片", Toast.LENGTH_SHORT).show();
			cleaning= false;
		}
		@Override
		protected void onPreExecute() {
			Toast.makeText(More.this,"后台开始清除过期缓存图片中...", Toast.LENGTH_SHORT).show();
		}
    	
    }
    class MenuAdapter extends BaseAdapter {
    	private LayoutInflater inflater;
         public MenuAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public boolean areAllItemsEnabled() {
            return false;
        }

        public int getCount() {
            return items == null? 0 : items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled. A new row inflates the layout and stores its views in a ViewHolder
         * tag, while a reused row reads them back; the label then comes from the row map's text
         * entry.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.more_item, null);
                viewHolder = new ViewHolder();
                viewHolder.text = (TextView) convertView.findViewById(R.id.setting_list_item_text);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.setting_list_item_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            try
            {
                Map item = (Map) items.get(position);
                viewHolder.text.setText(item.get("text").toString());
            } catch (Exception e) {
               
            }
          
            return convertView;
        }

        class ViewHolder {
            TextView text;
            ImageView icon;
        }
    
   }
}
