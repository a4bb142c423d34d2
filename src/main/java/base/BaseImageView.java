/*
 * An AppCompatImageView that has only the constructor used when it is inflated from a layout.
 */
package base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BaseImageView extends AppCompatImageView {
    public BaseImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
