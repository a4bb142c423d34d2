package com.gyf.immersionbar;

import androidx.annotation.IdRes;

/**
 * Each field holds the same id as the R.id entry it copies.
 */
public final class r_2 {
  @IdRes public static final int a = R.id.statusBarIcon;

  @IdRes public static final int b = R.id.navigationBarIcon;

  @IdRes public static final int c = R.id.statusBarIconAlt;

  @IdRes public static final int d = R.id.notchIcon;
}
