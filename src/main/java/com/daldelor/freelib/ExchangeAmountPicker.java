/*
 * Handles an amount picked from the action sheet. It reads the exchange item at the same position,
 * rejects it if the price is above leftIncome, and otherwise records its ID and shows its label.
 */
package com.daldelor.freelib;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.bigkoo.alertview.OnItemClickListener;
import com.daldelor.Common.AppUtils;

class ExchangeAmountPicker implements OnItemClickListener {
    final ExchangeActionClickListener owner;

    ExchangeAmountPicker(ExchangeActionClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Negative positions and positions past the label list are ignored. The same position
        // indexes both itemLabels and exchangeItems.
        if (position < this.owner.owner.itemLabels.size() && position >= 0) {
            JSONObject item = null;

            try {
                item = this.owner.owner.exchangeItems.getJSONObject(position);
                double _price = item.optDouble("ExchangePrice");
                // Example: price 50 with leftIncome 30 shows the balance toast and returns, so pid
                // and the label stay unchanged.
                if (_price > this.owner.owner.leftIncome) {
                    Toast.makeText(this.owner.owner, "您的账户余额不够" + AppUtils.moneyFormat.format(_price) + "元", Toast.LENGTH_LONG).show();
                    return;
                }

                this.owner.owner.pid = item.optInt("ID");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            this.owner.owner.typeText.setText((CharSequence) this.owner.owner.itemLabels.get(position));
        }

    }
}
