/*
 * Stand-in for the AppLovin SDK, which cannot be had here: one per app, and initialization
 * completes on the main thread with nothing behind it.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

public class AppLovinSdk {
    private static final Map<Context, AppLovinSdk> sdkByApp = new WeakHashMap<>();

    public static synchronized AppLovinSdk getInstance(Context context) {
        return sdkByApp.computeIfAbsent(context.getApplicationContext(), app -> new AppLovinSdk());
    }

    /**
     * The configuration is ignored here, unlike the AppLovin SDK, which initializes with its SDK
     * key.
     */
    public void initialize(AppLovinSdkInitializationConfiguration configuration,
                           SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onSdkInitialized(new AppLovinSdkConfiguration() {}));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
