package com.gyf.immersionbar;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.view.Surface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.e_2;

/**
 * @Desc: 生命周期辅助
 */
class k_2 implements Runnable {

    /**
     * Lifecycle helper: gathers screen rotation, orientation and notch data into g and hands it to
     * h.a(g) via run(). Fields stay null until a() fills them.
     */
    private i_2 f;
    private d_2 g;
    private o_2 h;
    private int i;

    /**
     * Accepts an Activity, an androidx Fragment or a platform Fragment. Any other object leaves f
     * null, so b() returns null and every method does nothing.
     */
    k_2(Object object) {
        if (object instanceof Activity) {
            if (f == null) {
                f = new i_2((Activity) object);
            } else {
                return;
            }
        } else if (object instanceof Fragment) {
            if (f == null) {
                if (object instanceof e_2) {
                    f = new i_2(((e_2) object));
                } else {
                    f = new i_2(((Fragment) object));
                }
            } else {
                return;
            }
        } else if (object instanceof android.app.Fragment) {
            if (f == null) {
                if (object instanceof DialogFragment) {
                    f = new i_2(((DialogFragment) object));
                } else {
                    f = new i_2(((android.app.Fragment) object));
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    private void a(Configuration configuration) {
        // Does nothing unless f.H() is true and f.r().S is non-null. g is reused across calls.
        if (f != null && f.H()) {
            h = f.r().S;
            if (h == null) {
                return;
            }
            Activity activity = f.p();
            if (g == null) {
                g = new d_2();
            }
            // 1 is Configuration.ORIENTATION_PORTRAIT.
            g.i(configuration.orientation == 1);
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // ROTATION_90 sets only b, ROTATION_270 sets only c, and 0 or 180 clear both.
            if (rotation == Surface.ROTATION_90) {
                g.b(true);
                g.c(false);
            } else if (rotation == Surface.ROTATION_270) {
                g.b(false);
                g.c(true);
            } else {
                g.b(false);
                g.c(false);
            }
            // run() executes later on the main thread and reads the g and h set here.
            activity.getWindow().getDecorView().post(this);
        }
    }

    public i_2 b() {
        return f;
    }

    void c(Configuration configuration) {
        a(configuration);
    }

    void d(Configuration configuration) {
        if (f != null) {
            // f.O receives the new configuration before the values are recomputed from it.
            f.O(configuration);
            a(configuration);
        }
    }

    void e() {
        // f is nulled here too, so a run() still queued from a() sees f null and returns.
        g = null;
        h = null;
        if (f != null) {
            f.P();
            f = null;
        }
    }

    void f() {
        if (f != null) {
            f.Q();
        }
    }

    @Override
    public void run() {
        if (f == null || f.p() == null) {
            return;
        }
        Activity activity = f.p();
        a_2 config = new a_2(activity);
        g.j(config.j());
        g.d(config.l());
        g.e(config.d());
        g.f(config.g());
        g.a(config.a());
        boolean isNotch = NotchUtils.hasNotchScreen(activity);
        g.h(isNotch);
        // The notch height is measured once and cached in i. A result of 0 counts as unmeasured,
        // so it is queried again on the next run.
        if (isNotch && i == 0) {
            i = NotchUtils.getNotchHeight(activity);
            g.g(i);
        }
        h.a(g);
    }
}
