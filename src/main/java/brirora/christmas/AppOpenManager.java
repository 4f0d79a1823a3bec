/*
 * Shows a cached full-screen app-open ad when the app comes to the foreground, unless the user is
 * marked premium or the last ad was too recent. Activity callbacks keep track of the activity to
 * show over, and the process lifecycle delivers ON_START. onStart checks the "Preferencias" values
 * and calls showAdIfAvailable, which shows an ad loaded within the last 4 hours and stamps the
 * show time, or else starts a load. When an ad is dismissed, the reference and the flag are
 * cleared and the next ad is fetched.
 */
package brirora.christmas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/** Prefetches App Open Ads. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every instance shares it; it becomes true only in the shown callback and false on
     * dismissal, which blocks a second show.
     */
    private static boolean isShowingAd = false;
    private final MyApplication application;
    /**
     * Set when any activity starts or resumes, and cleared when any activity is destroyed, even
     * one that is not the current one.
     */
    private Activity currentActivity;
    public String AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
    public String AD_UNIT_ID_TEST = "ca-app-pub-3940256099942544/3419835294";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Epoch millis of the last successful load; it stays 0 until then, which makes wasLoadedWithin
     * return false.
     */
    private long loadTime = 0;

    /** Constructor. */
    public AppOpenManager(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Builds an ad request. */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Utility method to check if ad was loaded less than n hours ago. */
    private boolean wasLoadedWithin(long numHours) {
        // Example with numHours 4: an ad loaded 5 hours ago gives 18,000,000 ms, which is not
        // below 14,400,000, so it counts as stale.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Stores the show time in the same file onStart reads, so the gap check measures from this
     * moment; it needs currentActivity to be set.
     */
    public void PonTiempoUltimoAnuncio(){
        long tiempoActualMilis=System.currentTimeMillis();
        SharedPreferences preferenciasAnuncio=currentActivity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed =  preferenciasAnuncio.edit();
        ed.putLong("tiempo_anuncio",tiempoActualMilis);
        ed.commit();
    }

    /** Loads an ad unless one is already available. */
    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }

        // A new callback is made on each call; on failure nothing is stored, so the next fetchAd
        // or showAdIfAvailable starts another load.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        AppOpenManager.this.appOpenAd = ad;
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                    }
                };


        AdRequest request = createAdRequest();
        AppOpenAd.load(application, AD_UNIT, request, loadCallback);
    }

    public boolean isAdAvailable() {
        // A stale ad is not cleared here; the load that fetchAd then starts overwrites it on
        // success.
        return appOpenAd != null && wasLoadedWithin(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}


    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    /** ProcessLifecycleOwner.Event.ON_START */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        //Si no es usuario premium
        SharedPreferences preferenciasAnuncio=application.getSharedPreferences("Preferencias",Context.MODE_PRIVATE);
        boolean esVIP=preferenciasAnuncio.getBoolean("premium",false);

        // A missing last-ad time reads as 0, so the elapsed time is the whole epoch and the check
        // passes; the minimum gap defaults to 45000 ms. Example: an ad 30000 ms ago is not above
        // 45000, so nothing is shown or fetched.
        long tiempoUltimoAnuncio = preferenciasAnuncio.getLong("tiempo_anuncio", 0);
        long tiempo_sin_anuncios_final=preferenciasAnuncio.getLong("t_sin_anuncios_final",45000);
        long tiempoActualMilis=System.currentTimeMillis();
        long tiempoTranscurrido=(tiempoActualMilis-tiempoUltimoAnuncio);


        if(!esVIP && (tiempoTranscurrido>tiempo_sin_anuncios_final) ) {
            showAdIfAvailable();

        }
    }

    /** Shows the ad if one isn't already showing. */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            // Resets the shared flag so a later ON_START can show again, then
                            // preloads the next ad.
                            isShowingAd = false;

                            fetchAd();
                        }

                        // On a failed show, neither the ad nor the flag changes, so the same ad is
                        // tried again next time.
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {}

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The time is stamped right after show is called, before the ad is known to have
            // appeared.
            appOpenAd.show(currentActivity);


            //Post anuncios
            PonTiempoUltimoAnuncio();


        } else {
            // fetchAd returns at once if a fresh ad is already held.
            fetchAd();
        }
    }
}
