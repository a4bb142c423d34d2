package com.gyf.immersionbar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * @Desc: 空白Fragment
 */
public final class u_2 extends Fragment {

    /**
     * Created by the first C1 call. Later C1 calls ignore their argument until onDestroy clears h0.
     */
    private k_2 h0;

    public ImmersionBar C1(Object object) {
        if (h0 == null) {
            h0 = new k_2(object);
        }
        return h0.b();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (h0 != null) {
            h0.f();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (h0 != null) {
            h0.c(getResources().getConfiguration());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (h0 != null) {
            h0.d(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (h0 != null) {
            // Nulled so a later C1 builds a fresh k_2.
            h0.e();
            h0 = null;
        }
    }
}
