/*
 * Callback set for a load's lifecycle: start, in progress, success and failure, none taking
 * arguments.
 */
package com.daldelor.d10210.listener;

public interface DLoadListener {
    void onStart();
    void onLoading();
    void onSuccess();
    void onFail();
}
