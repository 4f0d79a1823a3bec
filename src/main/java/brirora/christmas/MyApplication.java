/*
 * Application subclass that installs MultiDex, owns a single-thread executor for background work,
 * and starts AdMob. inicializaAnuncios initializes MobileAds and, on completion, posts to the main
 * thread to create the AppOpenManager and then run the caller's callback, so that callback always
 * runs on the main thread.
 */
package brirora.christmas;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MyApplication extends Application {
    Executor executor;



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so secondary dex classes are available
        // as the app starts.
        MultiDex.install(this);
    }

    /**
     * Tasks run one at a time, in submission order, on the executor created in onCreate.
     */
    public void ejecutaTask(Runnable runnable) {
        executor.execute(runnable);

    }


    // A esta función se debe suscribir el finalizador
    public void inicializaAnuncios(Runnable runnable) {




        MobileAds.initialize(MyApplication.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Initialize
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Initialize AppOpenManager
                        appOpenManager = new AppOpenManager(MyApplication.this);

                        // call callback
                        runnable.run();

                    }
                });
            }
        });




    }


    /**
     * Static, so each completed initialization replaces the one shared instance.
     */
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newSingleThreadExecutor();


    }



}
