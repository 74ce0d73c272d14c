/*
 * Receives a request's outcome: result values through the varargs onResponse, or a message through
 * onError.
 */
package com.daldelor.d10210.listener;

public interface DataListener {

    void onResponse(Object... data);

    void onError(String error);
}
