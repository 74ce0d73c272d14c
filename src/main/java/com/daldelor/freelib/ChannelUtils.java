/*
 * Decides whether the app runs in the open channel: yes when the channel meta-data value is Wap,
 * otherwise yes only when the preference stored under channelKey says open.
 */
package com.daldelor.freelib;

import android.content.Context;

public class ChannelUtils {
    public static String channelKey = "Openfree";

    public  static boolean isOpenChannel(Context context) {
        if (com.daldelor.Common.AppUtils.getMetaData(context, "UMENG_CHANNEL").equalsIgnoreCase("Wap"))
            return true;
        // A missing preference means not open, and checking here keeps the equalsIgnoreCase below
        // off null.
        if (com.daldelor.Common.AppUtils.getPreference(context, channelKey) == null)
            return false;
        if (com.daldelor.Common.AppUtils.getPreference(context, channelKey).equalsIgnoreCase("open"))
            return true;
        return false;
    }
}
