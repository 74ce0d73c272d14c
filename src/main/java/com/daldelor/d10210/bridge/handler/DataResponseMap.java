/*
 * Adapts HashMap.putAll into DataListener callbacks: the incoming map carries either a result
 * array or an error text, and putAll forwards it to the listener given at construction without
 * storing any entries. A null listener makes both dispatch methods no-ops apart from logging.
 */
package com.daldelor.d10210.bridge.handler;

import static com.daldelor.d10210.bridge.StringConstants.EMPTY_LOWER_A;
import static com.daldelor.d10210.bridge.StringConstants.EMPTY_LOWER_AA;
import static com.daldelor.d10210.bridge.StringConstants.EMPTY_LOWER_AB;

import com.daldelor.d10210.listener.DataListener;
import com.daldelor.d10210.tools.L;

import java.util.HashMap;
import java.util.Map;

public class DataResponseMap extends HashMap {
    private static final String TAG = DataResponseMap.class.getSimpleName();

    private DataListener listener;

    public DataResponseMap(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public void putAll(Map m) {
        if(m != null) {
            // A result under EMPTY_LOWER_A takes priority over an error; arrays of one to three
            // elements are spread as onResponse arguments, a lone element gaining a trailing null,
            // and any other length is dropped silently.
            if(m.get(EMPTY_LOWER_A) != null) {
                // The value must be an Object[]; any other type throws ClassCastException.
                Object[] data = (Object[]) m.get(EMPTY_LOWER_A);
                if(data.length == 2) {
                    dispatchResponse(data[0], data[1]);
                } else if(data.length == 1){
                    dispatchResponse(data[0], null);
                } else if(data.length == 3) {
                    dispatchResponse(data[0], data[1], data[2]);
                }
            } else if(m.get(EMPTY_LOWER_AB) != null) {
                dispatchError(m.get(EMPTY_LOWER_AB).toString());
            }
        } else {
            // A null map is reported as an error whose message is the constant EMPTY_LOWER_AA
            // itself.
            dispatchError(EMPTY_LOWER_AA);
        }
    }

    public void dispatchResponse(Object...result) {
        // Concatenating an array logs its type and identity hash, not its elements.
        L.e(TAG, "" + result);
        if(listener != null) {
            listener.onResponse(result);
        }
    }

    public void dispatchError(String error) {
        L.e(TAG, error);
        if(listener != null) {
            listener.onError(error);
        }
    }
}
