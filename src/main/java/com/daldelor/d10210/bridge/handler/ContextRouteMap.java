/*
 * Turns HashMap.putAll into a navigation call: entries under three StringConstants keys are cast
 * to a Context, an action and a Bundle, then passed to the subclass's navigate. Nothing is stored
 * in the map itself.
 */
package com.daldelor.d10210.bridge.handler;

import static com.daldelor.d10210.bridge.StringConstants.EMPTY_LOWER_A;
import static com.daldelor.d10210.bridge.StringConstants.EMPTY_LOWER_AA;
import static com.daldelor.d10210.bridge.StringConstants.EMPTY_LOWER_AB;

import android.content.Context;
import android.os.Bundle;

import com.daldelor.d10210.tools.L;

import java.util.HashMap;
import java.util.Map;

public abstract class ContextRouteMap extends HashMap {
    private static final String TAG = ContextRouteMap.class.getSimpleName();

    @Override
    public void putAll(Map m) {
        L.e(TAG, "" + m);
        if(m != null) {
            // String.valueOf turns a missing action into the text "null"; values of the wrong type
            // throw ClassCastException.
            navigate((Context) m.get(EMPTY_LOWER_A), String.valueOf(m.get(EMPTY_LOWER_AA)),
                    (Bundle)m.get(EMPTY_LOWER_AB));
        }
    }

    public abstract void navigate(Context context, String action, Bundle bundle);
}
