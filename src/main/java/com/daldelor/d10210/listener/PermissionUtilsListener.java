/*
 * Callbacks for a permission flow's results: all gained, gain failed, a refusal carrying a Pair,
 * and refuse-forever.
 */
package com.daldelor.d10210.listener;

import android.util.Pair;

public interface PermissionUtilsListener {
    void onAllPermissionGained();
    void onGainedFail();
    void onRefuse(Pair dataPage);
    void onRefuseForever();
}
