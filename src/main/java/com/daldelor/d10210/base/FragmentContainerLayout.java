/*
 * A FrameLayout that hosts fragments created by name through PluginLoader, adding each one into
 * itself through the host activity's support FragmentManager. Both constructors cast the context
 * to FragmentActivity, so any other context throws ClassCastException, and both assign the fixed
 * view id that the transactions use as the container.
 */
package com.daldelor.d10210.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.daldelor.adsdk.PluginLoader;

public class FragmentContainerLayout extends FrameLayout {

    private FragmentActivity activity;

    public FragmentContainerLayout(Context context) {
        super(context);
        activity = (FragmentActivity) context;
        // ft.add finds the container by this id, so it must be unique in the activity's view
        // hierarchy.
        setId(10000001);
    }

    public FragmentContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (FragmentActivity) context;
        setId(10000001);
    }

    /**
     * 添加Fragment
     * @param pluginName 插件/Fragment名称
     * @param data 额外数据
     */
    public Fragment addFragment(String pluginName, Bundle data) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The created Object is cast to Fragment, so a non-Fragment throws ClassCastException; a
        // null result adds nothing and null is returned.
        Fragment fragment = (Fragment) PluginLoader.getInstance(activity).createInstance(pluginName);
        if(fragment != null) {
            if(data != null) {
                fragment.setArguments(data);
            }
            // The plugin name doubles as the fragment tag, so findFragmentByTag(pluginName) finds
            // it later; commit is asynchronous and throws if called after the activity has saved
            // its state.
            ft.add(getId(), fragment, pluginName);
            ft.commit();
        }
        return fragment;
    }
}
