/*
 * Shows the apprentice page. It reads the saved user and looks up its level in leveldata.dat,
 * which the home screen's load writes. It then shows apprentice count, apprentice income and
 * reward rate, and lists three sharing methods whose clicks go to ShareItemListener alongside
 * inviteUrl. If the level lookup fails, the screen shows a toast and closes.
 */
package com.daldelor.freelib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldelor.Common.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeShoutu extends BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.freeshoutu);
        super.onCreate(savedInstanceState);

        user= AppUtils.loadUserInfo(this);
        // optInt gives 0 when Level is absent, which then has to match a level entry with ID 0.
        int level=user.optInt("Level");
        JSONObject jlevel=this.findLevel(level);
        if(jlevel==null)
        {
            Toast.makeText(this,"用户等级数据读取失败，请刷新",Toast.LENGTH_LONG).show();
            // finish ends the activity only after onCreate returns. On this path the views and
            // list are never set up.
            this.finish();
        }
        else {
            this.tudiText = (TextView) this.findViewById(R.id.tvTudi);
            this.incomeText = (TextView) this.findViewById(R.id.tvIncome);
            this.levelText = (TextView) this.findViewById(R.id.tvLevel);
            this.tudiText.setText(user.optString("Tudi"));
            this.incomeText.setText(AppUtils.moneyFormat.format(user.optDouble("TudiIncome")));
            // The pattern multiplies by 100, so a TudiReward of 0.15 is shown as 15%.
            this.levelText.setText("当前等级：Lv" + level + "，学徒奖励" + new DecimalFormat("#0%").format(jlevel.optDouble("TudiReward")));

            this.initItems();
            // optInt yields 0 when ID is missing or not numeric, giving a link ending in /0.
            inviteUrl = "http://m.rewards.example/u/" + user.optInt("ID");
            itemList=(ListView)this.findViewById(R.id.listView);
            itemList.setOnItemClickListener(new ShareItemListener(this));
            adapter=new ShareAdapter(this);
            itemList.setAdapter(adapter);
        }

    }

    TextView tudiText;
    TextView incomeText;
    TextView levelText;
    JSONObject user;

    String inviteUrl;

    /**
     * Linear search of the stored level array for the entry whose ID equals level. It returns null
     * when the file is missing, isn't a JSON array, or no entry matches.
     */
    JSONObject findLevel(int level)
    {
        try
        {
            JSONArray arrData=new JSONArray((String) AppUtils.loadObject(this,"leveldata.dat"));
            for(int i=0;i<arrData.length();i++)
            {
                JSONObject jlevel=arrData.optJSONObject(i);
                // A non-object element gives null here, and the resulting exception ends the
                // search with null.
                if(jlevel.optInt("ID")==level)
                    return jlevel;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same row shape as the home list, with logo, name and tip. Insertion order sets positions 0
     * to 2 for the item click listener.
     */
    void initItems() {
        items=new ArrayList<Map<String,Object>>();
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("logo",R.drawable.share1);
        map.put("name","分享收徒");
        map.put("tip","适用于社交应用收徒");
        items.add(map);
        Map<String,Object> map2=new HashMap<String,Object>();
        map2.put("logo",R.drawable.share2);
        map2.put("name","扫码收徒");
        map2.put("tip","适用于面对面收徒");
        items.add(map2);
        Map<String,Object> map3=new HashMap<String,Object>();
        map3.put("logo",R.drawable.share3);
        map3.put("name","链接收徒");
        map3.put("tip","复制粘贴传播更快捷");
        items.add(map3);
    }

    ListView itemList;
    ShareAdapter adapter=null;
    List items=null;

    class ShareAdapter extends BaseAdapter {
        //得到Item的总数
        public int getCount() {
            // items is filled by initItems before this adapter is created, so it is non-null here.
            return items.size();
        }
        //得到Item代表的对象
        public Object getItem(int position) {
            return null;
        }
        //得到Item的id
        public long getItemId(int position) {
            return 0;
        }
        //得到Item的View视图
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView== null){
                holder = new ViewHolder();
                // Reuses the home list's row layout, so tvName, tvTip and ivLogo must exist in it.
                convertView = inflater.inflate(R.layout.freemain_item,null);
                holder.nameText = (TextView)convertView.findViewById(R.id.tvName);
                holder.tipText = (TextView)convertView.findViewById(R.id.tvTip);
                holder.logoView = (ImageView)convertView.findViewById(R.id.ivLogo);
                convertView.setTag(holder);//绑定ViewHolder对象
            }
            else{
                holder = (ViewHolder)convertView.getTag();//取出ViewHolder对象
            }
            try
            {
                Map<String, Object> map = (Map<String, Object>) items.get(position);
                holder.logoView.setImageResource((int) map.get("logo"));
                holder.nameText.setText((String) map.get("name"));//设置TextView显示的数据
                holder.tipText.setText((String) map.get("tip"));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            return convertView;
        }

        public ShareAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        private LayoutInflater inflater;//得到一个LayoutInfalter对象用来导入布局

        class ViewHolder {
            TextView nameText;
            TextView tipText;
            ImageView logoView;
        }
    }
}
