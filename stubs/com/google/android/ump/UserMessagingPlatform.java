/*
 * Stand-in for the User Messaging Platform, which cannot be had here: one consent information per
 * app, and no form to show, so the listeners are called with no error on the main thread.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

public class UserMessagingPlatform {
    private static final Map<Context, ConsentInformation> consentInformationByApp = new WeakHashMap<>();

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        return consentInformationByApp.computeIfAbsent(context.getApplicationContext(),
                app -> new ConsentInformation());
    }

    /**
     * The activity is ignored, and the listener runs even where the real platform would load and
     * show a form.
     */
    public static void loadAndShowConsentFormIfRequired(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        dismissed(listener);
    }

    public static void showPrivacyOptionsForm(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        dismissed(listener);
    }

    private static void dismissed(ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
