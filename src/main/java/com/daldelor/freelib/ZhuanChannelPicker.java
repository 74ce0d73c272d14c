/*
 * Maps the picked action-sheet row to a name in enabledChannels, looks up that name's number in
 * channelMap, and opens those offers.
 */
package com.daldelor.freelib;

import com.bigkoo.alertview.OnItemClickListener;

class ZhuanChannelPicker implements OnItemClickListener {
    final ZhuanItemClickListener owner;

    ZhuanChannelPicker(ZhuanItemClickListener item) {
        this.owner = item;
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Negative positions are ignored.
        if (position >= 0) {
            String _channelName = this.owner.owner.enabledChannels[position];
            int _channel = ((Integer) this.owner.owner.channelMap.get(_channelName)).intValue();
            this.owner.owner.openOffers(_channel);
        }
    }
}
