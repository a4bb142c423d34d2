/*
 * Converts the dp values to pixels once, when it is built, and gives every item the same offsets.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.DensityUtils;

/**
 * Pads every item by the given dp on each side.
 */
public class ItemPaddingDecoration extends RecyclerView.ItemDecoration {
    private final Rect padding;

    public ItemPaddingDecoration(float left, float top, float right, float bottom) {
        // Pixel values are fixed here, so a later change in density does not update them.
        padding = new Rect(DensityUtils.dpToPx(left), DensityUtils.dpToPx(top), DensityUtils.dpToPx(right), DensityUtils.dpToPx(bottom));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The stored values are copied into outRect, so the padding field is never changed.
        outRect.set(padding);
    }
}
