/*
 * A lifecycle observer with no callbacks, so registering it reacts to no lifecycle events.
 */
package com.example.pic.gallery;

import androidx.lifecycle.LifecycleObserver;

public final class MyLocationListener implements LifecycleObserver {
}
