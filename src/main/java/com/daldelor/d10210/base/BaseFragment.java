/*
 * Base for support-library fragments: it caches the host activity at creation, hands view building
 * to the abstract createView, and offers a guarded activity lookup plus a key hook that handles
 * nothing by default.
 */
package com.daldelor.d10210.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected FragmentActivity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured in onCreate, so mContext is null before that and still points at the old
        // activity after detach; prefer getValidActivity when the fragment may no longer be
        // attached.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    /**
     * 创建fragment的view
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 获取有效的activity，无效或未attach时返回null
     */
    protected FragmentActivity getValidActivity() {
        FragmentActivity context = getActivity();
        // A finishing activity or a fragment that is no longer added counts as invalid, just like
        // a missing activity.
        if(context == null || context.isFinishing() || !isAdded()) {
            return null;
        }
        return context;
    }

    /**
     * key event handling
     * @param keyCode 键码
     * @param event 事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragments receive no key callbacks from the framework, so the host activity must forward
        // events here; false means the key was not consumed.
        return false;
    }
}
