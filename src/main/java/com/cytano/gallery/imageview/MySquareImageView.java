package com.cytano.gallery.imageview;

import android.content.Context;
import android.util.AttributeSet;

import base.BaseImageView;

public final class MySquareImageView extends BaseImageView {

    private boolean horizontalScrolling;

    public MySquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Takes effect at the next measure pass; this setter does not request a new layout.
     */
    public final void setHorizontalScrolling(boolean horizontalScrolling) {
        this.horizontalScrolling = horizontalScrolling;
    }

    // Measures as a square: from the height spec while scrolling horizontally, else from the width spec
    @Override
    protected void onMeasure(int i, int i2) {
        if (this.horizontalScrolling) {
            i = i2;
        }
        super.onMeasure(i, i);
    }
}
