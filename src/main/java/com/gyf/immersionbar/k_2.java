package com.gyf.immersionbar;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.view.Surface;

import androidx.fragment.app.Fragment;

/**
 * @Desc: 生命周期辅助
 */
class k_2 implements Runnable {

    /**
     * Lifecycle helper: gathers screen rotation, orientation and notch data into g and hands it to
     * h.onBarChange(g) via run(). Fields stay null until a() fills them.
     */
    private ImmersionBar f;
    private BarProperties g;
    private OnBarListener h;
    private int i;

    /**
     * Accepts an Activity, an androidx Fragment or a platform Fragment. Any other object leaves f
     * null, so b() returns null and every method does nothing.
     */
    k_2(Object object) {
        if (object instanceof Activity) {
            if (f == null) {
                f = new ImmersionBar((Activity) object);
            } else {
                return;
            }
        } else if (object instanceof Fragment) {
            if (f == null) {
                if (object instanceof androidx.fragment.app.DialogFragment) {
                    f = new ImmersionBar(((androidx.fragment.app.DialogFragment) object));
                } else {
                    f = new ImmersionBar(((Fragment) object));
                }
            } else {
                return;
            }
        } else if (object instanceof android.app.Fragment) {
            if (f == null) {
                if (object instanceof DialogFragment) {
                    f = new ImmersionBar(((DialogFragment) object));
                } else {
                    f = new ImmersionBar(((android.app.Fragment) object));
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    private void a(Configuration configuration) {
        // Does nothing unless f.initialized() is true and f.getBarParams().onBarListener is non-null. g is reused across calls.
        if (f != null && f.initialized()) {
            h = f.getBarParams().onBarListener;
            if (h == null) {
                return;
            }
            Activity activity = f.getActivity();
            if (g == null) {
                g = new BarProperties();
            }
            // 1 is Configuration.ORIENTATION_PORTRAIT.
            g.setPortrait(configuration.orientation == 1);
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // ROTATION_90 sets only setLandscapeLeft, ROTATION_270 sets only setLandscapeRight, and 0 or 180 clear both.
            if (rotation == Surface.ROTATION_90) {
                g.setLandscapeLeft(true);
                g.setLandscapeRight(false);
            } else if (rotation == Surface.ROTATION_270) {
                g.setLandscapeLeft(false);
                g.setLandscapeRight(true);
            } else {
                g.setLandscapeLeft(false);
                g.setLandscapeRight(false);
            }
            // run() executes later on the main thread and reads the g and h set here.
            activity.getWindow().getDecorView().post(this);
        }
    }

    public ImmersionBar b() {
        return f;
    }

    void c(Configuration configuration) {
        a(configuration);
    }

    void d(Configuration configuration) {
        if (f != null) {
            // f.onConfigurationChanged receives the new configuration before the values are recomputed from it.
            f.onConfigurationChanged(configuration);
            a(configuration);
        }
    }

    void e() {
        // f is nulled here too, so a run() still queued from a() sees f null and returns.
        g = null;
        h = null;
        if (f != null) {
            f.onDestroy();
            f = null;
        }
    }

    void f() {
        if (f != null) {
            f.onResume();
        }
    }

    @Override
    public void run() {
        if (f == null || f.getActivity() == null) {
            return;
        }
        Activity activity = f.getActivity();
        BarConfig config = new BarConfig(activity);
        g.setStatusBarHeight(config.getStatusBarHeight());
        g.setNavigationBar(config.hasNavigationBar());
        g.setNavigationBarHeight(config.getNavigationBarHeight());
        g.setNavigationBarWidth(config.getNavigationBarWidth());
        g.setActionBarHeight(config.getActionBarHeight());
        boolean isNotch = NotchUtils.hasNotchScreen(activity);
        g.setNotchScreen(isNotch);
        // The notch height is measured once and cached in i. A result of 0 counts as unmeasured,
        // so it is queried again on the next run.
        if (isNotch && i == 0) {
            i = NotchUtils.getNotchHeight(activity);
            g.setNotchHeight(i);
        }
        h.onBarChange(g);
    }
}
