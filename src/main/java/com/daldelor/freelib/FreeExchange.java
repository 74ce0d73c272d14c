/*
 * Fixed menu of exchange options shown as a list. initItems builds three maps, each holding a logo
 * drawable id, a name, a tip text and a type code, in display order, before the adapter is
 * attached; ExchangeAdapter binds each map to a row of the freemain_item layout, and taps go to
 * ExchangeItemClickListener, which gets the activity. Nothing is loaded from the network; the list
 * is built in memory each time the screen is created.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeExchange extends BackActivity {
    ListView listView;
    /**
     * Raw list of Map values, filled by initItems; it must be filled before the adapter is set,
     * since getCount calls items.size().
     */
    List items = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.freeexchange);
        super.onCreate(savedInstanceState);

        // Runs before setAdapter so the adapter's first count sees all three items.
        this.initItems();

        listView = (ListView) this.findViewById(R.id.listView);
        listView.setAdapter(new ExchangeAdapter(this));
        listView.setOnItemClickListener(new ExchangeItemClickListener(this));
    }

    void initItems() {
        items = new ArrayList();
        Map weixinItem = new HashMap();
        weixinItem.put("logo", R.drawable.exchange_weixin);
        weixinItem.put("name", "微信提现");
        weixinItem.put("tip", "金额越大越优惠");
        // The type codes run 2, 1, 0 while the list runs in this order, so a row's position is not
        // its type: position 0 carries type 2.
        weixinItem.put("type", 2);

        items.add(weixinItem);

        Map mobileItem = new HashMap();
        mobileItem.put("logo", R.drawable.exchange_mobile);
        mobileItem.put("name", "话费充值");
        mobileItem.put("tip", "金额越大越优惠");
        mobileItem.put("type", 1);

        items.add(mobileItem);

        Map alipayItem = new HashMap();
        alipayItem.put("logo", R.drawable.exchange_alipay);
        alipayItem.put("name", "支付宝提现");
        // An empty tip leaves the tip line blank in the row.
        alipayItem.put("tip", "");
        alipayItem.put("type", 0);

        items.add(alipayItem);
    }

    class ExchangeAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ExchangeAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ExchangeHolder holder;
            // The holder kept in the view tag lets recycled rows skip the findViewById lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.freemain_item, null);
                holder = new ExchangeHolder();
                holder.nameView = (TextView) view.findViewById(R.id.tvName);
                holder.tipView = (TextView) view.findViewById(R.id.tvTip);
                holder.logoView = (ImageView) view.findViewById(R.id.ivLogo);
                view.setTag(holder);
            } else {
                holder = (ExchangeHolder) view.getTag();
            }
            try {

                Map item = (Map) items.get(position);

                // The logo id was boxed to Integer by put, so this cast holds; a map without a
                // "logo" key fails on unboxing, the catch logs it and the row keeps whatever it
                // showed before.
                holder.logoView.setImageResource((Integer) (item.get("logo")));
                holder.nameView.setText((String) item.get("name"));
                holder.tipView.setText((String) item.get("tip"));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return view;
        }

        class ExchangeHolder {
            TextView nameView;
            TextView tipView;
            ImageView logoView;
        }
    }
}
