/*
 * Converts dp to pixels by the system display density; adding 0.5 before truncation rounds
 * positive results to the nearest pixel.
 */
package app.gallery;

public final class DensityUtils {
    public static int dpToPx(float dp) {
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

}
