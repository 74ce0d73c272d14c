/*
 * Reports download events keyed by an int id: start, progress as an amount against a total,
 * success, install success, and failure with a message.
 */
package com.daldelor.d10210.listener;

public interface DownloadListener {
    void onDownloadStart(int id);
    void onProgressChange(int id, long progress, long total);
    void onDownloadSuccess(int id);
    void onInstallSuccess(int id);
    void onDownloadFailed(int id, String errMsg);
}
