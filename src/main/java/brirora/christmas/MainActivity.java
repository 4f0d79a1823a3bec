/*
 * Hosts the main screen: a tab host with four instrument activities, a splash view hidden by a
 * timer, a top bar sized for an adaptive banner, and the whole ad flow. After onCreate, a consent
 * check runs via the application's executor and back on the UI thread. Once ads may be requested,
 * startAdLoading initializes AdMob, then loads the banner and AdMob interstitial and starts
 * AppLovin MAX, which loads its own interstitial. Each tab change calls
 * muestraSiProcedeInterstitial, which shows an interstitial only after the ad-free gap. Ad timing,
 * resume count and the vote flag live in the "Preferencias" shared preferences, read in onResume
 * and written in onPause and after each ad.
 */
package brirora.christmas;

import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TabHost;

import androidx.core.content.res.ResourcesCompat;

import brirora.christmasinstrumentshd.R;
import brirora.lib.bannersalida.BannerSalidaManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends TabActivity implements View.OnTouchListener{

	
	MyApplication app;

	//Animaciones
	Animation disappearAnimation;

    /**
     * Ad pacing in milliseconds: the minimum gap between interstitials, the part of that gap left
     * before the first ad on the very first run, and a final value that onPause stores and
     * onResume reloads. These are static, so they are shared by all instances in the process, and
     * onResume overwrites them from preferences.
     */
    static long adFreeDuration=45000, adFreeInitialDuration=18000, adFreeFinalDuration=5000;
    /**
     * Selects the AdMob interstitial unit in loadInterstitial; 4 maps to the default unit.
     */
    int adUnitVariant=4;


    /**
     * Wall-clock time in ms of the last interstitial shown; 0 means none recorded.
     */
    long lastAdTime = 0;

    AdView bannerView;


    int spareCounter =0;


    Boolean hasVoted =false;
    /**
     * Resume counter persisted as "ejecuciones"; 0 marks the very first run, and values above 1
     * make loadBannerAd ask for a collapsible banner.
     */
    int executionCount = 0;
    // splash
    LinearLayout splashView;
    Boolean splashFinished = false;
    long splashDelay = 2500;


    private ConsentInformation consentInformation;
    /**
     * Ensures the two consent paths start ad loading only once; the privacy-button path resets it.
     */
    private final AtomicBoolean adLoadStarted = new AtomicBoolean(false);

    private void startAdLoading() {
        // getAndSet returns the previous value, so if both the stored-consent check and the update
        // callback allow ads, the later call exits here.
        if (adLoadStarted.getAndSet(true)) return;

        // The work starts on the application's single-thread executor. inicializaAnuncios calls
        // back on the main looper, and the banner and MAX setup then run on the UI thread because
        // they create views and use the activity.
        app.ejecutaTask(new Runnable() {
            @Override
            public void run() {
                app.inicializaAnuncios(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logg("carga Admob");

                                loadBannerAd();

                                initMaxSdk();

                            }
                        });

                    }
                });
            }
        });

    }

	
	@Override
	public void onBackPressed()
	{
		Logg( "backpressed");
		logicaBackPressed();
	}

	/**
	 * Scans the running processes and returns true only if a process named like this package has
	 * IMPORTANCE_FOREGROUND. A null process list gives false, so no ad is shown.
	 */
	private boolean isAppInForeground(Context context) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();

		if (appProcessInfoList == null) {
			return false;
		}

		final String packageName = context.getPackageName();

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {

			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(packageName)) {
				return true;
			}

		}

		return false;

	}

	private MaxInterstitialAd maxInterstitialAd;

	private void loadMaxInterstitial() {

		// A new MaxInterstitialAd is created on every call and replaces the previous reference;
		// muestraSiProcedeInterstitial calls this whenever the current one is null or not ready.
		maxInterstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this);

		maxInterstitialAd.setListener(new MaxAdListener() {
			@Override
			public void onAdLoaded(MaxAd ad) {
				Logg("BBB cargado max");
			}

			@Override
			public void onAdLoadFailed(String adUnitId, MaxError error) {
				Logg("BBB fallado carga max "+error.toString()+" / "+adUnitId);
			}

			@Override
			public void onAdDisplayed(MaxAd ad) {
				Logg("BBB displayeado max");

			}

			@Override
			public void onAdHidden(MaxAd ad) {
				Logg("BBB hidden max");
				// Reloads once the ad is closed, so the same instance is ready for a later tab
				// change.
				maxInterstitialAd.loadAd();

			}

			@Override
			public void onAdClicked(MaxAd ad) {

			}

			@Override
			public void onAdDisplayFailed(MaxAd ad, MaxError error) {
				Logg("BBB fallado display max "+error.toString()+" / ");
			}
		});
		maxInterstitialAd.loadAd();
	}

    /**
     * Stamps the time of the last ad, both in memory and in preferences;
     * muestraSiProcedeInterstitial measures the ad-free gap from this value.
     */
    public void PonTiempoUltimoAnuncio()
    {
		lastAdTime = System.currentTimeMillis();

		// Graba en SharedPreferences
		SharedPreferences sp = getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
		SharedPreferences.Editor speditor = sp.edit();
		speditor.putLong("tiempo_anuncio", lastAdTime);
		// commit writes synchronously, so the next muestraSiProcedeInterstitial, which rereads
		// this key, sees the new time.
		speditor.commit();
    }
	
	@Override
    public void onDestroy() {
       // Destroy the AdView.
       if ( bannerView !=null) bannerView.destroy();
       super.onDestroy();
    }

    AdSize adSize;

    int adHeight;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{



	}

	/**
	 * Attaches the full-screen callbacks to the current AdMob interstitial. Showing or dismissing
	 * an ad stamps the time, and dismissal also loads the next ad. Showing or a failure to show
	 * clears the reference, so the same ad is never shown twice.
	 */
	public void iniciaListenerInterst()
	{
		if ( interstitialAd!=null )
		{
			interstitialAd.setFullScreenContentCallback(
					new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							// Stamping again on dismissal makes the ad-free gap count from when
							// the user closed the ad.
							PonTiempoUltimoAnuncio();
                            loadInterstitial();
						}

						@Override
						public void onAdFailedToShowFullScreenContent(AdError adError) {
							// Called when ad fails to show. Dropping the reference lets the next tab
							// change load a new one instead of retrying this ad.
							interstitialAd = null;
						}

						@Override
						public void onAdShowedFullScreenContent() {
							// Called when ad is shown.
							// Set the ad reference to null so you don't show the ad a second time.
							PonTiempoUltimoAnuncio();
							interstitialAd = null;
						}
					});
		}
	}
	
	InterstitialAd interstitialAd;

    /**
     * Chooses the unit by adUnitVariant (values outside 0 to 5 keep the default) and loads
     * asynchronously. On success the ad is stored and the callbacks are attached; on failure the
     * reference is cleared so a later eligible tab change retries.
     */
    void loadInterstitial()
    {

        String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_DEFAULT";
        switch(adUnitVariant)
        {
            case 0 :adUnitId ="YOUR_INTERSTITIAL_AD_UNIT_ID_DEFAULT";break;
            case 1 :adUnitId ="YOUR_INTERSTITIAL_AD_UNIT_ID_1";break;
            case 2 :adUnitId ="YOUR_INTERSTITIAL_AD_UNIT_ID_2";break;
            case 3 :adUnitId ="YOUR_INTERSTITIAL_AD_UNIT_ID_DEFAULT";break;
            case 4 :adUnitId ="YOUR_INTERSTITIAL_AD_UNIT_ID_DEFAULT";break;
            case 5 :adUnitId ="YOUR_INTERSTITIAL_AD_UNIT_ID_5";break;
        }

        InterstitialAd.load(this,adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitial) {
                // The interstitialAd reference will be null until
                // an ad is loaded.
                interstitialAd = interstitial;
                iniciaListenerInterst();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                interstitialAd = null;
            }
        });
    }

    /**
     * Returns false, so touches are never consumed here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        app = (MyApplication) getApplicationContext();

        // Computed before setContentView so the top bar can be sized right away; a null size gives
        // a zero-height bar.
        adSize = getAdSize();

        if ( adSize!=null )
        adHeight = adSize.getHeightInPixels(this);
        else adHeight =0;

		super.onCreate(savedInstanceState);

        // The consent check goes through the executor and back to the UI thread, so it runs after
        // onCreate has returned rather than inside it.
        app.ejecutaTask(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compruebaConsentimiento(false);
                    }
                });
            }
        });

        setContentView(R.layout.main);

        // Altura de la barra del banner
        topBar = findViewById(R.id.barrasuperior);

        // Reserves the banner's height up front, so the layout does not shift when the banner is
        // added later.
        ViewGroup.LayoutParams lp = topBar.getLayoutParams();
        lp.height = adHeight;
        topBar.setLayoutParams(lp);


        // Hides the splash after splashDelay + 600 = 3100 ms. splashView and disappearAnimation
        // are assigned later in this method, long before the timer fires. The visibility check
        // skips the animation if the splash is already gone.
        Timer splashTimer = new Timer();
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run()
            {
                splashTimer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        if ( splashView.getVisibility()!= View.GONE )
                        {
                            splashView.startAnimation(disappearAnimation);
                            splashView.setVisibility(View.GONE);
                        }
                        splashFinished =true;


                    }
                });
            }
        }, splashDelay+600);





        // Animaciones
        disappearAnimation = AnimationUtils.loadAnimation(this, R.anim.disappear);

		
		// Pestañas
        splashView = findViewById(R.id.splash_en_main);

		// Each tab hosts a separate instrument activity with an icon and an empty label, in this
		// order: Pandereta, Botella, Campanillas, Zambomba.
		TabHost tabHost = getTabHost(); // The activity TabHost

		TabHost.TabSpec spec; // Reusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab
		
	    intent = new Intent().setClass(this, Pandereta.class);
	    spec = tabHost
	        .newTabSpec("Pandereta")
	        .setIndicator("",
	            ResourcesCompat.getDrawable(getResources(), R.drawable.pandereta_as, getTheme()))
	        .setContent(intent);

	    tabHost.addTab(spec);

	    // A Botella...
	    intent = new Intent().setClass(this, Botella.class);
	    spec = tabHost
	        .newTabSpec("Botella")
	        .setIndicator("",
	            ResourcesCompat.getDrawable(getResources(), R.drawable.botella_as, getTheme()))
	        .setContent(intent);

	    tabHost.addTab(spec);

	    // A Campanillas
	    intent = new Intent().setClass(this, Campanillas.class);
	    spec = tabHost.newTabSpec("Campanillas").setIndicator("",
	         ResourcesCompat.getDrawable(getResources(), R.drawable.campanillas_as, getTheme()))
	         .setContent(intent);

	    tabHost.addTab(spec);

	    // A zambomba
	    intent = new Intent().setClass(this, Zambomba.class);
	    spec = tabHost.newTabSpec("Zambomba").setIndicator("",
	         ResourcesCompat.getDrawable(getResources(), R.drawable.zambomba_as, getTheme()))
	         .setContent(intent);
	    
	    tabHost.addTab(spec);
	    
	    // Set after all tabs are added, so building the tabs does not trigger an ad check.
	    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				
				muestraSiProcedeInterstitial();
			}
		});

	}
	
	/**
	 * Runs only while the app is in the foreground, and acts only once more than adFreeDuration
	 * has passed since the last ad. Example: gap 45000, last ad at 100000, tab change at 140000:
	 * 40000 is not above 45000, so nothing is shown or reloaded.
	 */
	public void muestraSiProcedeInterstitial()
	{
        try
        {

            if ( isAppInForeground(this) )
            {
                SharedPreferences sp = getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                // Both values are reread on each call, so they reflect what PonTiempoUltimoAnuncio
                // and onPause last stored; 15000 applies only when the gap was never saved.
                adFreeDuration = sp.getLong("t_sin_anuncios", 15000);
                lastAdTime = sp.getLong("tiempo_anuncio", 0);
                if ( System.currentTimeMillis() - lastAdTime > adFreeDuration)
                {
                    Logg("entramos en bucle  anuncios");

                    // The AdMob ad is preferred; the MAX interstitial is used only when no AdMob
                    // ad is loaded.
                    if ( interstitialAd !=null)
                    {
                        interstitialAd.show(this);
                        PonTiempoUltimoAnuncio();
                    }
                    else
                    if ( maxInterstitialAd!=null && maxInterstitialAd.isReady() )
                    {
                        maxInterstitialAd.showAd(this);
                        PonTiempoUltimoAnuncio();
                    }

                    // lo cargamos de nuevo
                    if ( interstitialAd ==null ) loadInterstitial();
                    if ( maxInterstitialAd ==null || !maxInterstitialAd.isReady() ) loadMaxInterstitial();
                }

            }


        }
        catch(Exception e)
        {
            Logg("error en muestrasiprocede "+e.toString());
        }



	}

    String customDialogKey ="claveDialogoPersonalizado";

   /**
    * With privacybutton true, shows the privacy options form and reruns the normal check when it
    * closes. Otherwise, refreshes consent info, shows the consent form if required, and starts ad
    * loading whenever canRequestAds allows it.
    */
   public void compruebaConsentimiento(boolean privacybutton) {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        if ( privacybutton )
        {
            // Cleared so that ad loading can start again when the check reruns after the form
            // closes.
            adLoadStarted.set(false);
            UserMessagingPlatform.showPrivacyOptionsForm(
                    this,
                    formError -> { compruebaConsentimiento(false);
                    });
        }
        else
        {
            // On success, shows the form only if required, then starts ads if consent now allows
            // it. Request errors are ignored, so ads stay off unless the stored status already
            // allows them.
            consentInformation.requestConsentInfoUpdate(
                    this,
                    params,
                    () -> {

                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                this,
                                loadAndShowError ->
                                {
                                    if (consentInformation.canRequestAds()) {
                                        startAdLoading();
                                    }
                                });
                        // Consent has been gathered.
                    },
                    requestConsentError -> {
                        // Consent gathering failed.

                    });

            // Uses the consent status stored from an earlier session, so returning users get ads
            // without waiting for the update; adLoadStarted keeps this path and the callback from
            // both loading.
            if (consentInformation.canRequestAds()) {
                startAdLoading();
            }
        }






    }



    /**
     * Initializes AppLovin with the key from resources and the "max" mediation provider; the
     * interstitial is loaded only in the completion callback. This is reached only through
     * startAdLoading, whose callers require canRequestAds() to be true.
     */
    void initMaxSdk(){

        Logg("llamada a carga max");

        AppLovinSdkInitializationConfiguration initConfig;

        String sdkKey = getResources().getString(R.string.applovin_sdk_key);
        initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey)
                .setMediationProvider("max")
                .build();



        AppLovinSdk.getInstance(this).initialize(initConfig, config -> {
            // AppLovin SDK is initialized, start loading ads

            loadMaxInterstitial();

            Logg("inicializado max");

        });

        AppLovinPrivacySettings.setHasUserConsent(true, this);

    }

	 /**
	  * The body is empty, so every Logg call produces no output.
	  */
	 public static void Logg(String message)
	   {
	   }




	
	@Override
	protected void onPause() {
		// Persists the counters and ad timing for onResume, later launches and
		// muestraSiProcedeInterstitial; commit writes them before pausing continues.
		SharedPreferences sp = getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
		SharedPreferences.Editor speditor = sp.edit();

        speditor.putInt("ejecuciones", executionCount);
        speditor.putLong("tiempo_anuncio", lastAdTime);
        speditor.putLong("t_sin_anuncios", adFreeDuration);
        speditor.putLong("t_sin_anuncios_final", adFreeFinalDuration);
        speditor.putLong("t_sin_anuncios_inicial", adFreeInitialDuration);
        speditor.putBoolean("havotado", hasVoted);
        speditor.commit();

		if ( bannerView !=null) bannerView.pause();
		
		super.onPause();
		
	}

    LinearLayout topBar;
	
	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences sp = getSharedPreferences("Preferencias", Context.MODE_PRIVATE);

        // Restores the state saved in onPause; the defaults apply on a fresh install.
        lastAdTime = sp.getLong("tiempo_anuncio", 0);
        executionCount = sp.getInt("ejecuciones", 0);
        adFreeDuration = sp.getLong("t_sin_anuncios", 45000);

        adFreeFinalDuration = sp.getLong("t_sin_anuncios_final", 30000);
        adFreeInitialDuration = sp.getLong("t_sin_anuncios_inicial", 10000);

        // On the first run, backdates lastAdTime so that only adFreeInitialDuration of the gap
        // remains. With the defaults 45000 and 10000, lastAdTime becomes now − 35000, which leaves
        // 10 s.
        if ( executionCount==0 )
        {
            lastAdTime = System.currentTimeMillis()-(adFreeDuration-adFreeInitialDuration);
        }

        // Counts every resume, including a return from the background, not only cold launches.
        executionCount++;

        if ( bannerView !=null) bannerView.resume();


	}

    /**
     * Starts the AdMob interstitial load and the exit-banner manager right away, and builds the
     * top banner after a delay.
     */
    void loadBannerAd()
    {
        loadInterstitial();

        BannerSalidaManager.getInstance().inicializar(this, true,"YOUR_EXIT_BANNER_AD_UNIT_ID");

        // Waits 2500 ms, then builds the banner on the UI thread and puts it in the reserved top
        // bar, replacing anything already there.
        Timer t = new Timer();
        t.schedule(new TimerTask() {

            @Override
            public void run()
            {
                t.cancel();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        bannerView = new AdView(MainActivity.this);

                        // Setup Banner ad unit id.
                        bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

                        Logg("tamano anuncio es "+adSize);

                        // The size is recomputed here rather than reusing adSize, so it reflects
                        // the window width at this moment.
                        bannerView.setAdSize(getAdSize());

                        topBar.removeAllViews();
                        topBar.addView(bannerView);

                        Logg("Numero ejecuciones son "+executionCount);
                        AdRequest adRequest;

                        // The counter is 1 on the very first resume, so that run gets a standard
                        // banner. From the second resume on, a banner collapsible at the bottom is
                        // requested through the AdMob network extras.
                        if ( executionCount>1)
                        {
                            Logg("se pide colabsable");

                            Bundle extras = new
                                    Bundle(); extras.putString("collapsible", "bottom");
                           adRequest = new
                                    AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        }
                            else
                        {
                            adRequest = new AdRequest.Builder().build();
                        }

                        bannerView.loadAd(adRequest);


                        bannerView.setAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {

                                super.onAdClicked();
                            }

                            @Override
                            public void onAdClosed() {

                                super.onAdClosed();
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {

                                Logg("BANNER error "+ loadAdError.toString());
                                super.onAdFailedToLoad(loadAdError);
                            }

                            @Override
                            public void onAdImpression() {

                                super.onAdImpression();
                            }

                            @Override
                            public void onAdLoaded() {
                                Logg(String.format(
                                        "The last loaded banner is %scollapsible.", bannerView.isCollapsible() ? "" : "not "));

                                super.onAdLoaded();
                            }

                            @Override
                            public void onAdOpened() {

                                super.onAdOpened();
                            }
                        });


                    }


                });

            }
        }, 2500 );



    }

    /**
     * Converts the window width to dp for an anchored adaptive banner. Example: 1080 px at density
     * 2.625 gives 411 dp, and AdMob returns the matching height for the current orientation.
     */
    public AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // On API 30 and above, the current window bounds are used, giving this window's width;
        // older versions use the display metrics width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            widthPixels = this.getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                /* context= */ this, adWidth);
    }

	/**
	 * The child tabs forward back presses here. If the exit-banner manager returns false, the
	 * activity finishes directly.
	 */
	public void logicaBackPressed()
	 {
		 if ( !BannerSalidaManager.getInstance().mostrarPantallaSalida(this) )finish();
	 }
}
