package com.cytano.gallery;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.cytano.gallery.observer.ApplicationObserver;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import o1.g_2;
import q2.d_2;
import app.media.e_2;
import app.options.b_2;
import y0.j_2;

/**
 * @Desc: Application
 */
public class MyApplication extends Application {

    public MMKV mmkv;
    public ColorDrawable placeholder = new ColorDrawable(Color.GRAY);
    public g_2 options = (g_2) new g_2()
            .c()
            .g()
            .h()
            .k(b_2.PREFER_RGB_565)
            .f(j_2.a);
    public List<e_2> photos = new ArrayList<>();
    public List<e_2> selectedPhotos = new ArrayList<>();
    /**
     * Set only in onCreate; getInstance() returns null before that.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // MMKV.m runs before MMKV.g, and mmkv is assigned before the isDebug read below uses it.
        MMKV.m(this);
        mmkv = MMKV.g();
        w3.a_2.c();

        a2.a_2.a_3 builder = new a2.a_2.a_3();
        builder.E("sp")
                .x()
                .v(2)
                .r();
        boolean isDebug = mmkv.getBoolean("isDebug", false);
        // Level 6 by default. 3 only when a true "isDebug" is stored; a missing key reads false.
        builder.B(6);
        if (isDebug) {
            builder.B(3);
        }

        // The last argument is 7 days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
        a2.e_2.b(builder.q(),
                new o2.a_2(true),
                new o2.b_2(),
                new p2.a_2.b_2(this.getCacheDir().getPath())
                        .d(new s2.b_2())
                        .a(new d_2())
                        .c(new r2.b_2(7L * 24L * 60L * 60L * 1000L))
                        .b());

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());

        // Installed last, so crashes in the steps above reach only the earlier default handler.
        CrashHandler crashHandler = new CrashHandler();
        crashHandler.init(getApplicationContext());
    }
}
