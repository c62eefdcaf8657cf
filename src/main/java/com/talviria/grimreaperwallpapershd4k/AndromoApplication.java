/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until the process has created the application and that same object afterwards.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.app.Application;

/**
 * The manifest's application class, reachable from code that has no context of its own.
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
