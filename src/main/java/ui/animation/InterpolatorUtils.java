/*
 * Shared TimeInterpolator constants and linear interpolation helpers for animations.
 */
package ui.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class InterpolatorUtils {
   public static  final TimeInterpolator linear = new LinearInterpolator();
   public static  final TimeInterpolator overshoot = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
   public static  final TimeInterpolator ease = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
   public static  final TimeInterpolator bounce = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
   public static  final TimeInterpolator decelerate = new DecelerateInterpolator();

   public static float lerp(float a, float b, float t) {
      return a + t * (b-a);
   }
   /**
    * Maps t from the range a2..b2 onto a..b, returning a below a2 and b above b2; for example,
    * a=0, b=10, a2=2, b2=4 and t=3 give 5.
    */
   public static float lerpClamped(float a, float b, float a2, float b2, float t) {
      if(t < a2) return a;
      if(t > b2) return b;
      return InterpolatorUtils.lerp(a, b, (t-a2)/(b2-a2));
   }

   public static int lerpInt(int a, int b, float t) {
      // Rounds the scaled difference, so lerpInt(0, 10, 0.25f) gives 0 + round(2.5) = 3.
      return a + java.lang.Math.round(t * (b-a));
   }
}
