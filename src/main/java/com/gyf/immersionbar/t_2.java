package com.gyf.immersionbar;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * @Desc: Fragment注册表
 */
class t_2 implements Handler.Callback {

    /**
     * Marks tags of non-exclusive instances. A new holder fragment removes older ones whose tag is
     * null or contains this marker.
     */
    private final String b = ".tag.notOnly.";
    /**
     * Tags are this prefix plus the activity class name.
     */
    private final String a = ImmersionBar.class.getName() + ".";
    /**
     * Fragment transactions commit asynchronously. d and e hold just-added fragments so a lookup
     * before the commit reuses them. f and g hold tags already queued for removal so each is
     * removed once. Messages 1 to 4 clear these entries after the queued commits run.
     */
    private final Map<FragmentManager, RequestBarManagerFragment> d = new HashMap<>();
    private final Map<androidx.fragment.app.FragmentManager, u_2> e = new HashMap<>();
    private final Map<String, RequestBarManagerFragment> f = new HashMap<>();
    private final Map<String, u_2> g = new HashMap<>();
    private final Handler c;

    /**
     * Holder idiom: the singleton is created on the first e() call.
     */
    private static class b_2 {
        private static final t_2 a = new t_2();
    }

    private t_2() {
        // Bound to the main looper, so handleMessage always runs on the main thread.
        c = new Handler(Looper.getMainLooper(), this);
    }

    static t_2 e() {
        return b_2.a;
    }

    private static <T> void a(T data, String errorMessage) {
        Objects.requireNonNull(data, errorMessage);
    }

    private RequestBarManagerFragment c(FragmentManager fragmentManager, String tag) {
        return d(fragmentManager, tag, false);
    }

    /**
     * With isDestroy true this always returns null and never adds a fragment.
     */
    private RequestBarManagerFragment d(FragmentManager fragmentManager, String tag, boolean isDestroy) {
        RequestBarManagerFragment fragment = (RequestBarManagerFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = d.get(fragmentManager);
            if (fragment == null) {
                if (isDestroy) {
                    return null;
                }
                // FragmentManager.getFragments() exists only from API 26, so stale-fragment
                // cleanup is skipped below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    List<Fragment> fragments = fragmentManager.getFragments();
                    for (Fragment aFragment : fragments) {
                        if (aFragment instanceof RequestBarManagerFragment) {
                            String aTag = aFragment.getTag();
                            if (aTag == null || aTag.contains(b)) {
                                fragmentManager.beginTransaction().remove(aFragment).commitAllowingStateLoss();
                            }
                        }
                    }
                }
                fragment = new RequestBarManagerFragment();
                d.put(fragmentManager, fragment);
                fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
                c.obtainMessage(1, fragmentManager).sendToTarget();
            }
        }
        if (isDestroy) {
            if (f.get(tag) == null) {
                f.put(tag, fragment);
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                c.obtainMessage(3, tag).sendToTarget();
            }
            return null;
        }
        return fragment;
    }

    private u_2 f(androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        return g(fragmentManager, tag, false);
    }

    /**
     * Same flow as d, for an androidx FragmentManager and u_2 fragments, with no API level check.
     */
    private u_2 g(androidx.fragment.app.FragmentManager fragmentManager, String tag, boolean isDestroy) {
        u_2 fragment = (u_2) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = e.get(fragmentManager);
            if (fragment == null) {
                if (isDestroy) {
                    return null;
                }
                List<androidx.fragment.app.Fragment> fragments = fragmentManager.getFragments();
                for (androidx.fragment.app.Fragment aFragment : fragments) {
                    if (aFragment instanceof u_2) {
                        String aTag = aFragment.getTag();
                        if (aTag == null || aTag.contains(b)) {
                            fragmentManager.beginTransaction().remove(aFragment).commitAllowingStateLoss();
                        }
                    }
                }
                fragment = new u_2();
                e.put(fragmentManager, fragment);
                fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
                c.obtainMessage(2, fragmentManager).sendToTarget();
            }
        }
        if (isDestroy) {
            if (g.get(tag) == null) {
                g.put(tag, fragment);
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                c.obtainMessage(4, tag).sendToTarget();
            }
            return null;
        }
        return fragment;
    }

    /**
     * 获取ImmersionBar
     */
    public ImmersionBar b(Activity activity, boolean isOnly) {
        // Throws NullPointerException for a null activity. With isOnly false the identity hash and
        // marker are appended, giving each activity instance its own tag, e.g. prefix + class name
        // + "12345.tag.notOnly.".
        a(activity, "activity is null");
        String tag = a + activity.getClass().getName();
        if (!isOnly) {
            tag += System.identityHashCode(activity) + b;
        }
        if (activity instanceof FragmentActivity) {
            u_2 fragment = f(((FragmentActivity) activity).getSupportFragmentManager(), tag);
            return fragment.C1(activity);
        } else {
            RequestBarManagerFragment fragment = c(activity.getFragmentManager(), tag);
            return fragment.get(activity);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                d.remove((FragmentManager) msg.obj);
                break;
            case 2:
                e.remove((androidx.fragment.app.FragmentManager) msg.obj);
                break;
            case 3:
                f.remove((String) msg.obj);
                break;
            case 4:
                g.remove((String) msg.obj);
                break;
            default:
                // Unknown message codes are left for other handlers.
                return false;
        }
        return true;
    }
}
