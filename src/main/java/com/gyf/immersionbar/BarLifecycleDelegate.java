package com.gyf.immersionbar;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.view.Surface;

import androidx.fragment.app.Fragment;

/**
 * @Desc: 生命周期辅助
 */
class BarLifecycleDelegate implements Runnable {

    /**
     * Lifecycle helper: gathers screen rotation, orientation and notch data into barProperties and
     * hands it to onBarListener.onBarChange via run(). Fields stay null until barChanged() fills
     * them.
     */
    private ImmersionBar immersionBar;
    private BarProperties barProperties;
    private OnBarListener onBarListener;
    private int notchHeight;

    /**
     * Accepts an Activity, an androidx Fragment or a platform Fragment. Any other object leaves
     * immersionBar null, so get() returns null and every method does nothing.
     */
    BarLifecycleDelegate(Object object) {
        if (object instanceof Activity) {
            if (immersionBar == null) {
                immersionBar = new ImmersionBar((Activity) object);
            } else {
                return;
            }
        } else if (object instanceof Fragment) {
            if (immersionBar == null) {
                if (object instanceof androidx.fragment.app.DialogFragment) {
                    immersionBar = new ImmersionBar(((androidx.fragment.app.DialogFragment) object));
                } else {
                    immersionBar = new ImmersionBar(((Fragment) object));
                }
            } else {
                return;
            }
        } else if (object instanceof android.app.Fragment) {
            if (immersionBar == null) {
                if (object instanceof DialogFragment) {
                    immersionBar = new ImmersionBar(((DialogFragment) object));
                } else {
                    immersionBar = new ImmersionBar(((android.app.Fragment) object));
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    private void barChanged(Configuration configuration) {
        // Does nothing unless immersionBar.initialized() is true and its getBarParams().onBarListener is non-null. barProperties is reused across calls.
        if (immersionBar != null && immersionBar.initialized()) {
            onBarListener = immersionBar.getBarParams().onBarListener;
            if (onBarListener == null) {
                return;
            }
            Activity activity = immersionBar.getActivity();
            if (barProperties == null) {
                barProperties = new BarProperties();
            }
            barProperties.setPortrait(configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // ROTATION_90 sets only setLandscapeLeft, ROTATION_270 sets only setLandscapeRight, and 0 or 180 clear both.
            if (rotation == Surface.ROTATION_90) {
                barProperties.setLandscapeLeft(true);
                barProperties.setLandscapeRight(false);
            } else if (rotation == Surface.ROTATION_270) {
                barProperties.setLandscapeLeft(false);
                barProperties.setLandscapeRight(true);
            } else {
                barProperties.setLandscapeLeft(false);
                barProperties.setLandscapeRight(false);
            }
            // run() executes later on the main thread and reads the barProperties and onBarListener set here.
            activity.getWindow().getDecorView().post(this);
        }
    }

    public ImmersionBar get() {
        return immersionBar;
    }

    void onActivityCreated(Configuration configuration) {
        barChanged(configuration);
    }

    void onConfigurationChanged(Configuration configuration) {
        if (immersionBar != null) {
            // immersionBar.onConfigurationChanged receives the new configuration before the values are recomputed from it.
            immersionBar.onConfigurationChanged(configuration);
            barChanged(configuration);
        }
    }

    void onDestroy() {
        // immersionBar is nulled here too, so a run() still queued from barChanged() sees it null and returns.
        barProperties = null;
        onBarListener = null;
        if (immersionBar != null) {
            immersionBar.onDestroy();
            immersionBar = null;
        }
    }

    void onResume() {
        if (immersionBar != null) {
            immersionBar.onResume();
        }
    }

    @Override
    public void run() {
        if (immersionBar == null || immersionBar.getActivity() == null) {
            return;
        }
        Activity activity = immersionBar.getActivity();
        BarConfig config = new BarConfig(activity);
        barProperties.setStatusBarHeight(config.getStatusBarHeight());
        barProperties.setNavigationBar(config.hasNavigationBar());
        barProperties.setNavigationBarHeight(config.getNavigationBarHeight());
        barProperties.setNavigationBarWidth(config.getNavigationBarWidth());
        barProperties.setActionBarHeight(config.getActionBarHeight());
        boolean isNotch = NotchUtils.hasNotchScreen(activity);
        barProperties.setNotchScreen(isNotch);
        // The notch height is measured once and cached in notchHeight. A result of 0 counts as unmeasured,
        // so it is queried again on the next run.
        if (isNotch && notchHeight == 0) {
            notchHeight = NotchUtils.getNotchHeight(activity);
            barProperties.setNotchHeight(notchHeight);
        }
        onBarListener.onBarChange(barProperties);
    }
}
