package insets;

import android.graphics.Rect;
import android.view.View;

import v4.EdgeInsetsHolder;

public final class WindowInsetsHelper {
    public static final WindowInsetsHelper instance = new WindowInsetsHelper();

    private WindowInsetsHelper() {
    }

    /**
     * Gives a holder that keeps the last system insets reported for the view in its tag.
     */
    public EdgeInsetsHolder getInsets(View v) {
        return (left, top, right, bottom) -> v.setTag(new Rect(left, top, right, bottom));
    }
}
