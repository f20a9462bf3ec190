/*
 * Turns the lifecycle callbacks of single activities into events for the whole application by
 * keeping two counters. The object must be registered with the Application so that it receives
 * every callback, and it calls the listener from inside those callbacks.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started and resumed activities of the application and tells the listener when the
 * application as a whole is started, stopped, resumed or paused (a count crossing 0 and 1).
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public interface LifecycleListener {
        void onApplicationStopped();

        void onApplicationStarted();

        void onApplicationPaused();

        void onApplicationResumed();
    }

    private final LifecycleListener listener;
    /**
     * Counts the activities between onStart and onStop. When one activity opens another, the new
     * one starts before the old one stops, so the count stays above zero and no stop event fires.
     */
    private int startedCounter;
    private int resumedCounter;

    public ActivityLifecycleHandler(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so going from 0 to 1 fires the started event
        // and going from 1 to 2 fires nothing.
        if (startedCounter++ == 0) {
            listener.onApplicationStarted();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (resumedCounter++ == 0) {
            listener.onApplicationResumed();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (--resumedCounter == 0) {
            listener.onApplicationPaused();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCounter == 0) {
            listener.onApplicationStopped();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
