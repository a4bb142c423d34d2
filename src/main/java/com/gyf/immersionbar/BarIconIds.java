/*
 * Gives four view id resources public constant names, each copied from the generated R.id class.
 */
package com.gyf.immersionbar;

import androidx.annotation.IdRes;

public final class BarIconIds {
  @IdRes public static final int STATUS_BAR_ICON = R.id.statusBarIcon;

  @IdRes public static final int NAVIGATION_BAR_ICON = R.id.navigationBarIcon;

  @IdRes public static final int STATUS_BAR_ICON_ALT = R.id.statusBarIconAlt;

  @IdRes public static final int NOTCH_ICON = R.id.notchIcon;
}
