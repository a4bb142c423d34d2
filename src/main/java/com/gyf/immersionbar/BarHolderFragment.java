package com.gyf.immersionbar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * @Desc: 空白Fragment
 */
public final class BarHolderFragment extends Fragment {

    /**
     * Created by the first get call. Later get calls ignore their argument until onDestroy clears delegate.
     */
    private BarLifecycleDelegate delegate;

    public ImmersionBar get(Object object) {
        if (delegate == null) {
            delegate = new BarLifecycleDelegate(object);
        }
        return delegate.get();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (delegate != null) {
            delegate.onActivityCreated(getResources().getConfiguration());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            // Nulled so a later get builds a fresh BarLifecycleDelegate.
            delegate.onDestroy();
            delegate = null;
        }
    }
}
