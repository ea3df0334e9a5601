/*
 * When this class is registered as the app's Application, Android runs its onCreate before
 * creating any activity, so Fresco is ready before any screen inflates.
 */
package com.zensatra.directoryapp;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Initialises Fresco once, before any SimpleDraweeView inflates.
 */
public class DirectoryApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
