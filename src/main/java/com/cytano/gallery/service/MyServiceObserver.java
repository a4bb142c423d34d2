/*
 * Lifecycle observer that writes one log line under the "service" tag when its owner is created
 * and another when it is destroyed.
 */
package com.cytano.gallery.service;

import log.LogUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class MyServiceObserver implements DefaultLifecycleObserver {
    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
        LogUtils.Companion.log("service", "Service中的oncreate方法执行了");
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        LogUtils.Companion.log("service", "Service中的onDestroy方法执行了");
    }
}
