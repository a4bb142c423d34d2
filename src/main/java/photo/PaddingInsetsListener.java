/*
 * Adds system window insets to a view's padding on each insets pass. The base padding is captured
 * once at construction, so repeated passes recompute from it and never accumulate. The top inset
 * is not added, and the left, right and bottom insets are forwarded to an EdgeInsetsHolder with
 * zero for the top.
 */
package photo;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import v4.EdgeInsetsHolder;

public class PaddingInsetsListener implements View.OnApplyWindowInsetsListener {
    private final EdgeInsetsHolder listener;
    /**
     * Base padding; all four sides stay zero when no view is given to the constructor.
     */
    private final Rect padding = new Rect();

    public PaddingInsetsListener(View v, EdgeInsetsHolder listener) {
        if (v != null) {
            this.padding.set(
                    v.getPaddingLeft(),
                    v.getPaddingTop(),
                    v.getPaddingRight(),
                    v.getPaddingBottom()
            );
        }
        this.listener = listener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // Example: base left 16 plus inset 24 gives 40, and another pass with the same insets
        // gives 40 again.
        int paddingLeft = padding.left + insets.getSystemWindowInsetLeft();
        int paddingTop = padding.top;
        int paddingRight = padding.right + insets.getSystemWindowInsetRight();
        int paddingBottom = padding.bottom + insets.getSystemWindowInsetBottom();
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        if (listener != null) {
            // Called only when a holder was supplied; its top argument is always zero.
            listener.setEdgeInsets(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());

        }
        return insets;
    }

}
