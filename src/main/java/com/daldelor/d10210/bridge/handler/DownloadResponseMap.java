/*
 * Translates maps passed to putAll into DownloadListener events: the value under EMPTY_LOWER_A
 * names the event by matching one of the other key constants, and the event's fields are read from
 * those same keys and parsed into ids and amounts. Nothing is stored in the map, and a null
 * listener turns every dispatch into a no-op.
 */
package com.daldelor.d10210.bridge.handler;

import static com.daldelor.d10210.bridge.StringConstants.EMPTY_LOWER_A;
import static com.daldelor.d10210.bridge.StringConstants.EMPTY_LOWER_AA;
import static com.daldelor.d10210.bridge.StringConstants.EMPTY_LOWER_AB;
import static com.daldelor.d10210.bridge.StringConstants.EMPTY_LOWER_B;
import static com.daldelor.d10210.bridge.StringConstants.EMPTY_LOWER_C;
import static com.daldelor.d10210.bridge.StringConstants.EMPTY_LOWER_D;

import com.daldelor.d10210.listener.DownloadListener;
import com.daldelor.d10210.tools.L;

import java.util.HashMap;
import java.util.Map;

public class DownloadResponseMap extends HashMap {
    private DownloadListener listener;
    private static final String TAG = DownloadResponseMap.class.getSimpleName();

    public DownloadResponseMap(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void putAll(Map m) {
        L.e(TAG, "" + m);
        if(m != null) {
            // The EMPTY_LOWER_A value is dereferenced without a check, so a map lacking it throws
            // NullPointerException; a value matching none of the branches is ignored.
            if (m.get(EMPTY_LOWER_A).equals(EMPTY_LOWER_AA)) {
                // Parsing via toString means a missing value throws NullPointerException, while
                // the String.valueOf branches turn it into "null" and throw NumberFormatException
                // instead.
                dispatchDownloadStart(Integer.parseInt(m.get(EMPTY_LOWER_AA).toString()));
            } else if (m.get(EMPTY_LOWER_A).equals(EMPTY_LOWER_AB)) {
                // Progress reads the id from EMPTY_LOWER_AB and the current and total amounts as
                // longs from EMPTY_LOWER_B and EMPTY_LOWER_C; non-numeric text throws
                // NumberFormatException.
                dispatchProgress(Integer.parseInt(String.valueOf(m.get(EMPTY_LOWER_AB))), Long.parseLong(String.valueOf(m.get(EMPTY_LOWER_B))), Long.parseLong(String.valueOf(m.get(EMPTY_LOWER_C))));
            } else if (m.get(EMPTY_LOWER_A).equals(EMPTY_LOWER_B)) {
                dispatchDownloadSuccess(Integer.parseInt(String.valueOf(m.get(EMPTY_LOWER_B))));
            } else if (m.get(EMPTY_LOWER_A).equals(EMPTY_LOWER_C)) {
                // Failure reuses EMPTY_LOWER_AB for the id and EMPTY_LOWER_B for the error text,
                // so the same key carries a different meaning in each event.
                dispatchDownloadFailed(Integer.parseInt(m.get(EMPTY_LOWER_AB).toString()), String.valueOf(m.get(EMPTY_LOWER_B)));
            } else if (m.get(EMPTY_LOWER_A).equals(EMPTY_LOWER_D)) {
                dispatchInstallSuccess(Integer.parseInt(String.valueOf(m.get(EMPTY_LOWER_D))));
            }
        }
    }

    public void dispatchDownloadStart(int id) {
        if(listener != null) {
            listener.onDownloadStart(id);
        }
    }

    public void dispatchProgress(int id, long progress, long total) {
        if(listener != null) {
            listener.onProgressChange(id, progress, total);
        }
    }

    public void dispatchDownloadSuccess(int id) {
        if(listener != null) {
            listener.onDownloadSuccess(id);
        }
    }

    public void dispatchDownloadFailed(int id, String err) {
        if(listener != null) {
            listener.onDownloadFailed(id, err);
        }
    }

    public void dispatchInstallSuccess(int id) {
        if(listener != null) {
            listener.onInstallSuccess(id);
        }
    }
}
