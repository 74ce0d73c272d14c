/*
 * Opens offers for the channel of the tapped row in currentData.
 */
package com.daldelor.freelib;

import android.view.View;
import android.widget.AdapterView;

class ZhuanChannelClickListener implements AdapterView.OnItemClickListener {
    final FreeZhuan owner;

    ZhuanChannelClickListener(FreeZhuan work) {
        this.owner = work;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View itemView, int index, long itemId) {
        // Positions are offset by one, so position 1 reads entry 0. A missing Channel defaults to
        // 0, and 0 or below opens nothing.
        int _channel = this.owner.currentData.optJSONObject(index - 1).optInt("Channel", 0);
        if (_channel > 0) {
            this.owner.openOffers(_channel);
        }

    }
}
