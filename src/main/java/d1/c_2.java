package d1;

import android.content.Context;
import android.net.Uri;

import c1.n_2;
import c1.o_2;
import c1.r_2;

import f1.b0_2;

import java.io.InputStream;

import app.options.h_2;

public class c_2 implements n_2<Uri, InputStream> {
    private final Context a;

    public c_2(Context context) {
        // Keeps the application context, so the loader never holds a shorter-lived context such as
        // an activity.
        a = context.getApplicationContext();
    }

    // True only when the option is set to -1
    private boolean e(h_2 options) {
        // An unset option comes back as null and counts as false rather than failing.
        Long l = options.c(b0_2.d);
        return l != null && l.longValue() == -1L;
    }

    @Override
    public n_2.a_2<InputStream> a(Uri uri, int i, int i2, h_2 options) {
        // Needs both the size check and the option value -1. Otherwise it returns null.
        if (x0.b_2.d(i, i2) && e(options)) {
            return new n_2.a_2<>(new r1.b_2(uri), x0.c_2.g(a, uri));
        }
        return null;
    }

    @Override
    public boolean b(Uri uri) {
        return x0.b_2.c(uri);
    }

    public static class a_2 implements o_2<Uri, InputStream> {
        private final Context a;

        public a_2(Context context) {
            this.a = context;
        }

        @Override
        public n_2<Uri, InputStream> a(r_2 multiModelFactory) {
            return new c_2(a);
        }
    }
}
