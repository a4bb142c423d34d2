/*
 * Lifecycle-aware service that registers a MyServiceObserver in its constructor, so the observer
 * follows this service's lifecycle events.
 */
package com.cytano.gallery.service;

import androidx.lifecycle.LifecycleService;

public class MyService extends LifecycleService {
    private MyServiceObserver observer;

    public MyService() {
        MyServiceObserver myServiceObserver = new MyServiceObserver();
        this.observer = myServiceObserver;
        getLifecycle().addObserver(myServiceObserver);
    }
}
