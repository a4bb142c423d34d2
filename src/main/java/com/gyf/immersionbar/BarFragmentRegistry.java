/*
 * Keeps one headless fragment per activity tag, so that each activity gets a single ImmersionBar
 * whose lifecycle follows that fragment. get builds a tag from the activity's class name,
 * optionally made unique per instance, and then takes the androidx path for a FragmentActivity or
 * the platform path otherwise. Each path looks the fragment up by tag, then in the pending map.
 * Failing both, it removes stale fragments, adds a new one and posts a main-thread message that
 * later drops the pending entry.
 */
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
class BarFragmentRegistry implements Handler.Callback {

    /**
     * Suffix of per-instance tags. A fragment whose tag contains it, or that has no tag, is
     * removed before a new fragment is added.
     */
    private final String notOnlyMarker = ".tag.notOnly.";
    private final String tagPrefix = ImmersionBar.class.getName() + ".";
    /**
     * Fragment transactions commit asynchronously. pendingFragments and pendingSupportFragments
     * hold just-added fragments so a lookup before the commit reuses them. pendingRemoveFragments
     * and pendingSupportRemoveFragments hold tags already queued for removal so each is removed
     * once. Messages 1 to 4 clear these entries after the queued commits run.
     */
    private final Map<FragmentManager, RequestBarManagerFragment> pendingFragments = new HashMap<>();
    private final Map<androidx.fragment.app.FragmentManager, BarHolderFragment> pendingSupportFragments = new HashMap<>();
    private final Map<String, RequestBarManagerFragment> pendingRemoveFragments = new HashMap<>();
    private final Map<String, BarHolderFragment> pendingSupportRemoveFragments = new HashMap<>();
    private final Handler handler;

    /**
     * Holder idiom: the singleton is created on the first getInstance() call.
     */
    private static class Holder {
        private static final BarFragmentRegistry INSTANCE = new BarFragmentRegistry();
    }

    private BarFragmentRegistry() {
        // Uses the main looper, so each clean-up message queues behind the transaction committed
        // just before it on the main thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    static BarFragmentRegistry getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Throws NullPointerException with the given message when data is null.
     */
    private static <T> void checkNotNull(T data, String errorMessage) {
        Objects.requireNonNull(data, errorMessage);
    }

    private RequestBarManagerFragment getFragment(FragmentManager fragmentManager, String tag) {
        return getFragment(fragmentManager, tag, false);
    }

    /**
     * Lookup order is committed fragment, then pending map, then a new fragment. With isDestroy,
     * nothing is ever created.
     */
    private RequestBarManagerFragment getFragment(FragmentManager fragmentManager, String tag, boolean isDestroy) {
        RequestBarManagerFragment fragment = (RequestBarManagerFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = pendingFragments.get(fragmentManager);
            if (fragment == null) {
                if (isDestroy) {
                    return null;
                }
                // The platform FragmentManager.getFragments() exists only from API 26, so older
                // devices skip the stale-fragment sweep.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    List<Fragment> fragments = fragmentManager.getFragments();
                    for (Fragment aFragment : fragments) {
                        if (aFragment instanceof RequestBarManagerFragment) {
                            String aTag = aFragment.getTag();
                            // Untagged or per-instance leftovers are dropped. A fragment carrying
                            // a shared tag stays, because findFragmentByTag would already have
                            // returned it.
                            if (aTag == null || aTag.contains(notOnlyMarker)) {
                                fragmentManager.beginTransaction().remove(aFragment).commitAllowingStateLoss();
                            }
                        }
                    }
                }
                fragment = new RequestBarManagerFragment();
                // Registered before the commit, so a second get for this manager before the commit
                // runs gets this same fragment instead of adding another.
                pendingFragments.put(fragmentManager, fragment);
                fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
                // Message 1 removes the pending entry once the add has been committed and
                // findFragmentByTag can find the fragment.
                handler.obtainMessage(1, fragmentManager).sendToTarget();
            }
        }
        // Queues one removal per tag. A repeat call before message 3 clears the entry does
        // nothing. Either way the caller gets null.
        if (isDestroy) {
            if (pendingRemoveFragments.get(tag) == null) {
                pendingRemoveFragments.put(tag, fragment);
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                handler.obtainMessage(3, tag).sendToTarget();
            }
            return null;
        }
        return fragment;
    }

    private BarHolderFragment getSupportFragment(androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        return getSupportFragment(fragmentManager, tag, false);
    }

    /**
     * Same flow as getFragment, for an androidx FragmentManager and BarHolderFragment fragments,
     * with no API level check.
     */
    private BarHolderFragment getSupportFragment(androidx.fragment.app.FragmentManager fragmentManager, String tag, boolean isDestroy) {
        BarHolderFragment fragment = (BarHolderFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = pendingSupportFragments.get(fragmentManager);
            if (fragment == null) {
                if (isDestroy) {
                    return null;
                }
                // The androidx getFragments() has no API level limit, so this sweep always runs.
                List<androidx.fragment.app.Fragment> fragments = fragmentManager.getFragments();
                for (androidx.fragment.app.Fragment aFragment : fragments) {
                    if (aFragment instanceof BarHolderFragment) {
                        String aTag = aFragment.getTag();
                        if (aTag == null || aTag.contains(notOnlyMarker)) {
                            fragmentManager.beginTransaction().remove(aFragment).commitAllowingStateLoss();
                        }
                    }
                }
                fragment = new BarHolderFragment();
                pendingSupportFragments.put(fragmentManager, fragment);
                fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
                // Message 2 is the androidx counterpart of message 1.
                handler.obtainMessage(2, fragmentManager).sendToTarget();
            }
        }
        if (isDestroy) {
            if (pendingSupportRemoveFragments.get(tag) == null) {
                pendingSupportRemoveFragments.put(tag, fragment);
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                // Message 4 clears the androidx removal marker, as message 3 does for the platform
                // one.
                handler.obtainMessage(4, tag).sendToTarget();
            }
            return null;
        }
        return fragment;
    }

    /**
     * 获取ImmersionBar
     */
    public ImmersionBar get(Activity activity, boolean isOnly) {
        checkNotNull(activity, "activity is null");
        // Example: for activity class a.B with isOnly true, the tag is the ImmersionBar class
        // name, then ".a.B". With isOnly false it also gets System.identityHashCode and
        // ".tag.notOnly.", so two live instances of a.B get separate fragments.
        String tag = tagPrefix + activity.getClass().getName();
        if (!isOnly) {
            tag += System.identityHashCode(activity) + notOnlyMarker;
        }
        // A FragmentActivity goes through its androidx manager, so its fragment is a
        // BarHolderFragment. Any other activity uses the platform manager.
        if (activity instanceof FragmentActivity) {
            BarHolderFragment fragment = getSupportFragment(((FragmentActivity) activity).getSupportFragmentManager(), tag);
            return fragment.get(activity);
        } else {
            RequestBarManagerFragment fragment = getFragment(activity.getFragmentManager(), tag);
            return fragment.get(activity);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 1 to 4 match the sends above. An unknown code returns false, leaving the message
        // to the Handler's own handleMessage.
        switch (msg.what) {
            case 1:
                pendingFragments.remove((FragmentManager) msg.obj);
                break;
            case 2:
                pendingSupportFragments.remove((androidx.fragment.app.FragmentManager) msg.obj);
                break;
            case 3:
                pendingRemoveFragments.remove((String) msg.obj);
                break;
            case 4:
                pendingSupportRemoveFragments.remove((String) msg.obj);
                break;
            default:
                return false;
        }
        return true;
    }
}
