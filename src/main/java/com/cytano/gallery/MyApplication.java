/*
 * Application subclass that keeps a static reference to itself and holds state shared across the
 * app. That state is an MMKV store, Glide request and transition options, and three photo lists.
 * `onCreate` sets things up in order: the instance, MMKV, logging whose level depends on an MMKV
 * flag, a process lifecycle observer, and finally the crash handler.
 */
package com.cytano.gallery;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.cytano.gallery.observer.ApplicationObserver;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import app.media.Photo;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * @Desc: Application
 */
public class MyApplication extends Application {

    public MMKV mmkv;
    public ColorDrawable placeholder = new ColorDrawable(Color.GRAY);
    /**
     * Shared Glide options. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and
     * DiskCacheStrategy.ALL caches both source and transformed data.
     */
    public RequestOptions requestOptions = (RequestOptions) new RequestOptions()
            .centerCrop()
            .dontAnimate()
            .dontTransform()
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    public DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade();
    public List<Photo> photos = new ArrayList<>();
    public List<Photo> selectedPhotos = new ArrayList<>();
    public List<Photo> sortedPhotos = new ArrayList<>();
    /**
     * Set only in onCreate, so getInstance returns null before the application is created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // MMKV.initialize runs before MMKV.defaultMMKV, and mmkv is assigned before the isDebug read below uses it.
        MMKV.initialize(this);
        mmkv = MMKV.defaultMMKV();
        w3.a_2.c();

        com.elvishew.xlog.LogConfiguration.Builder builder = new com.elvishew.xlog.LogConfiguration.Builder();
        builder.tag("sp")
                .enableThreadInfo()
                .enableStackTrace(2)
                .enableBorder();
        // The debug flag defaults to false when the key is absent.
        boolean isDebug = mmkv.getBoolean("isDebug", false);
        // 6 and 3 match android.util.Log's ERROR and DEBUG priorities, so only errors are logged
        // unless isDebug is set.
        builder.logLevel(6);
        if (isDebug) {
            builder.logLevel(3);
        }

        // Each log goes to logcat, the console and a date-named file in the cache directory. Files
        // are never backed up. Files last modified more than 7 × 24 × 60 × 60 × 1000 = 604,800,000
        // ms (seven days) ago are cleaned.
        com.elvishew.xlog.XLog.init(builder.build(),
                new com.elvishew.xlog.printer.AndroidPrinter(true),
                new com.elvishew.xlog.printer.ConsolePrinter(),
                new com.elvishew.xlog.printer.file.FilePrinter.Builder(this.getCacheDir().getPath())
                        .fileNameGenerator(new com.elvishew.xlog.printer.file.naming.DateFileNameGenerator())
                        .backupStrategy(new NeverBackupStrategy())
                        .cleanStrategy(new com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy(7L * 24L * 60L * 60L * 1000L))
                        .build());

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());

        // Installed last, so exceptions thrown earlier in onCreate still go to the previous
        // default handler. The handler keeps the application context rather than this instance.
        CrashHandler crashHandler = new CrashHandler();
        crashHandler.init(getApplicationContext());
    }
}
