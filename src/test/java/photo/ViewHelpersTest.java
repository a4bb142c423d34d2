/*
 * Tests small view helpers at xhdpi, density 2: the padding insets listener, the two square image
 * views, two item decorations and the interpolation helpers.
 */
package photo;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.cytano.gallery.imageview.MyRoundImageView;
import com.cytano.gallery.imageview.MySquareImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.animation.TimeInterpolator;

import decoration.ItemPaddingDecoration;
import insets.WindowInsetsHelper;
import ui.animation.InterpolatorUtils;
import viewmodel.SpaceItemDecoration;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ViewHelpersTest {
    @Test
    public void padsBySystemInsetsExceptTopOnceAndReportsThem() {
        View v = new View(RuntimeEnvironment.getApplication());
        v.setPadding(1, 2, 3, 4);
        PaddingInsetsListener listener = new PaddingInsetsListener(v, WindowInsetsHelper.instance.getInsets(v));
        WindowInsets insets = new WindowInsetsCompat.Builder()
                .setSystemWindowInsets(Insets.of(10, 20, 30, 40)).build().toWindowInsets();
        assertSame(insets, listener.onApplyWindowInsets(v, insets));
        // Applied twice, the padding is still the start plus the inset once: left 1 + 10 = 11,
        // right 3 + 30 = 33, bottom 4 + 40 = 44, while top stays 2.
        assertSame(insets, listener.onApplyWindowInsets(v, insets));
        assertEquals(new Rect(11, 2, 33, 44),
                new Rect(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom()));
        // The tag holds the applied insets with top 0, since top is not padded.
        assertEquals(new Rect(10, 0, 30, 40), v.getTag());
    }

    @Test
    public void imageViewsMeasureSquare() {
        MySquareImageView square = new MySquareImageView(RuntimeEnvironment.getApplication(), null);
        MyRoundImageView round = new MyRoundImageView(RuntimeEnvironment.getApplication(), null);
        assertEquals(new Point(100, 100), measure(square));
        assertEquals(new Point(100, 100), measure(round));
        square.setHorizontalScrolling(true);
        round.setHorizontalScrolling(true);
        // With horizontal scrolling set, both views take the height, 60, for both sides instead of
        // the width, 100.
        assertEquals(new Point(60, 60), measure(square));
        assertEquals(new Point(60, 60), measure(round));
    }

    static Point measure(View view) {
        // Forces a fresh measure: the specs are the same each call, so without it the view could
        // return its cached size and miss the scrolling change.
        view.forceLayout();
        view.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(60, EXACTLY));
        return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void decorationsOffsetItemsInPixels() {
        Rect out = new Rect();
        // Offsets go only to the right and bottom, 8 px each.
        new SpaceItemDecoration(8).getItemOffsets(out, null, null, null);
        assertEquals(new Rect(0, 0, 8, 8), out);
        // DensityUtils.dpToPx at density 2: 0.3 dp rounds up to 1 px, 0.2 dp down to 0
        new ItemPaddingDecoration(1, 2, 0.3f, 0.2f).getItemOffsets(out, null, null, null);
        // Reusing out shows every side is overwritten; the arguments map to left, top, right,
        // bottom, so 1 dp and 2 dp become 2 and 4 px.
        assertEquals(new Rect(2, 4, 1, 0), out);
    }

    @Test
    public void interpolation() {
        assertEquals(3f, InterpolatorUtils.lerp(2, 6, 0.25f), 0);
        // lerpClamped maps 2..4 onto 10..20 and clamps outside it: 1 gives 10, 5 gives 20, 3 the
        // middle, 15.
        assertEquals(10f, InterpolatorUtils.lerpClamped(10, 20, 2, 4, 1), 0);
        assertEquals(20f, InterpolatorUtils.lerpClamped(10, 20, 2, 4, 5), 0);
        assertEquals(15f, InterpolatorUtils.lerpClamped(10, 20, 2, 4, 3), 0);
        // 0 + 3 × 0.5 = 1.5 comes back as 2, so the result is not truncated.
        assertEquals(2, InterpolatorUtils.lerpInt(0, 3, 0.5f));
        for (TimeInterpolator i : new TimeInterpolator[]{InterpolatorUtils.linear, InterpolatorUtils.overshoot,
                InterpolatorUtils.ease, InterpolatorUtils.bounce, InterpolatorUtils.decelerate}) {
            assertEquals(0f, i.getInterpolation(0), 1e-3);
            assertEquals(1f, i.getInterpolation(1), 1e-3);
        }
    }
}
