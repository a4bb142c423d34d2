/*
 * Overrides the create, start, resume, pause and stop callbacks, and each writes its own event
 * name under the "application" tag. onDestroy is not overridden, so it keeps the interface's empty
 * default.
 */
package com.cytano.gallery.observer;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import log.LogUtils;

/**
 * Only logs the process's lifecycle events.
 */
public class ApplicationObserver implements DefaultLifecycleObserver {
    @Override
    public void onCreate(LifecycleOwner owner) {
        LogUtils.Companion.log("application", "onCreate");
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        LogUtils.Companion.log("application", "onStart");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        LogUtils.Companion.log("application", "onResume");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        LogUtils.Companion.log("application", "onPause");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        LogUtils.Companion.log("application", "onStop");
    }
}
