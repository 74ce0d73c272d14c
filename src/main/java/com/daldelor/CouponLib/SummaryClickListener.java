/*
 * Builds a purchase summary for CouponView's selection. With nothing selected a toast is shown.
 * Otherwise item totals are collected per category name, sorted and listed one per line under a
 * title with CouponView.totalPrice, and the dialog's buttons either clear the selection or just
 * close.
 */
package com.daldelor.CouponLib;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.daldelor.CouponLib.model.CouponItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Sums the items of all selected coupons, weighted by each coupon'name quantity, and shows them in a
 * dialog titled with the total price.
 */
class SummaryClickListener implements View.OnClickListener {
    final CouponView view;

    SummaryClickListener(CouponView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (view.selectedCoupons.size() == 0) {
            Toast.makeText(view, "还没有选中呢？！", Toast.LENGTH_SHORT).show();
        } else {
            // The counts map holds each name's running quantity, while names records each name
            // once, when it is first seen, for sorting.
            HashMap counts = new HashMap();
            ArrayList names = new ArrayList();
            CouponItem item;
            for (Iterator iterator = view.selectedCoupons.iterator();
                 iterator.hasNext();
                 ) {
                item = (CouponItem) iterator.next();
                String name;
                for (Iterator iterator1 = item.categories.iterator();
                     iterator1.hasNext();
                        ) {
                    name = (String) iterator1.next();
                    // Example: coupon A with count 2 and names [x, y], plus coupon B with count 1
                    // and names [x], gives x = 3 and y = 2.
                    if (counts.containsKey(name)) {
                        counts.put(name, (Integer) counts.get(name) + item.count);
                    } else {
                        counts.put(name, item.count);
                        names.add(name);
                    }
                }
            }
            // Sorting uses String natural order, so lines come out in code-point order rather than
            // in selection order.
            Collections.sort(names);
            StringBuilder sb = new StringBuilder();
            String name;
            for (Iterator iterator2 = names.iterator();
                 iterator2.hasNext();
                    ) {
                name = (String) iterator2.next();
                sb.append(name);
                // A total of 1 prints the bare name, while larger totals add " X n份", so x above
                // prints "x X 3份".
                if (((Integer) counts.get(name)).intValue() > 1) {
                    sb.append(" X ").append(counts.get(name)).append("份");
                }
                sb.append("\n");
            }
            // the last line's break is dropped
            String message = sb.substring(0, Math.max(0, sb.length() - 1));
            (new android.app.AlertDialog.Builder(view))
                    .setTitle((new StringBuilder("总计：")).append((new DecimalFormat("￥#0.00")).format(view.totalPrice)).toString())
                    .setMessage(message)
                    .setPositiveButton("清空", new ClearClickListener(this))
                    .setNeutralButton("关闭", new CloseClickListener(this))
                    .create().show();
        }
    }
}
