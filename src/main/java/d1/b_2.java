package d1;

import android.content.Context;
import android.net.Uri;

import c1.n_2;
import c1.o_2;
import c1.r_2;

import java.io.InputStream;

import app.options.h_2;

public class b_2 implements n_2<Uri, InputStream> {
    private final Context a;

    public b_2(Context context) {
        // Keeps the application context, so the loader never holds a shorter-lived context such as
        // an activity.
        a = context.getApplicationContext();
    }

    @Override
    public n_2.a_2<InputStream> a(Uri uri, int i, int i2, h_2 options) {
        // Returns null when x0.b_2.d rejects the size, so this loader yields nothing.
        if (x0.b_2.d(i, i2)) {
            return new n_2.a_2<>(new r1.b_2(uri), x0.c_2.f(a, uri));
        }
        return null;
    }

    @Override
    public boolean b(Uri uri) {
        return x0.b_2.a(uri);
    }

    public static class a_2 implements o_2<Uri, InputStream> {
        private final Context a;

        public a_2(Context context) {
            this.a = context;
        }

        @Override
        public n_2<Uri, InputStream> a(r_2 multiModelFactory) {
            // Each call makes a new loader, whose constructor switches to the application context.
            return new b_2(a);
        }
    }
}
