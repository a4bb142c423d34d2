package widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A viewer page: the whole photo, centred.
 */
public class PhotoImageView extends AppCompatImageView {
    public PhotoImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
