package com.velvavo.subtitlecompose.videosubtitle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import b.n.e_2;
import b.n.h_2;
import b.n.q;
import b.n.r;

import app.core.AppInitListener;
import c.g.b.b.a.k;
import c.g.b.b.a.l;
import c.g.b.b.a.p;
import c.g.b.b.a.x.a_2;
import c.g.b.b.e.a.aq;
import c.g.b.b.e.a.bq;
import c.g.b.b.e.a.br;
import c.g.b.b.e.a.cr;
import c.g.b.b.e.a.ev;
import c.g.b.b.e.a.f50;
import c.g.b.b.e.a.hq;
import c.g.b.b.e.a.j50;
import c.g.b.b.e.a.kk;
import c.g.b.b.e.a.mt;
import c.g.b.b.e.a.nt;
import c.g.b.b.e.a.qt;
import c.g.b.b.e.a.rq;
import c.g.b.b.e.a.rt;
import c.g.b.b.e.a.st;
import c.g.b.b.e.a.tt;
import c.g.b.b.e.a.vu;
import c.g.b.b.e.a.wr;
import c.g.b.b.e.a.ye0;
import c.g.b.b.e.a.zq;

import com.velvavo.subtitlecompose.videosubtitle.Activities.Anim_SplashActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Tracks the activity in front and shows an app open ad when the app returns to the foreground
 * while the splash screen is current. The onMoveToForeground method receives the ON_START events.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, h_2 {
    public Activity currentActivity;
    public AppOpenAdManager appOpenAdManager;
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first, so onActivityStarted sees every activity from the first one on and can
        // keep currentActivity up to date.
        registerActivityLifecycleCallbacks(this);
        // This listener does nothing. It exists only because the initialization path below needs
        // one to add to the list.
        c.g.b.b.a.y.c_2 onInitializationCompleteListener = initializationStatus -> {
        };

        // Initialize the mobile ads SDK once; later calls only register the listener.
        tt adsSettings = tt.a();
        synchronized (adsSettings.c_4) {
            if (adsSettings.e) {
                tt.a().b.add(onInitializationCompleteListener);
            } else if (adsSettings.f) {
                adsSettings.c();
            } else {
                // The flag is set before any call that can throw, so a failed attempt is never
                // repeated. Later passes take the first branch and only queue their listener.
                adsSettings.e = true;
                tt.a().b.add(onInitializationCompleteListener);
                try {
                    // Created lazily and only once. After that, the same f50.a instance is reused.
                    if (f50.a == null) {
                        f50.a = new f50();
                    }
                    f50.a.a(this, null);
                    adsSettings.d(this);
                    adsSettings.d.j2(new st(adsSettings));
                    adsSettings.d.A3(new j50());
                    adsSettings.d.b();
                    adsSettings.d.V1(null, new c.g.b.b.c.b_2<>(null));
                    ev.a(this);
                    vu<Boolean> initFlag = ev.j3;
                    // In this case the listener is handed to qt and posted for later. It does not
                    // run inside this synchronized block.
                    if (!cr.a.d.a(initFlag).booleanValue() && !adsSettings.b().endsWith("0")) {
                        a_2.r3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsSettings.h = new rt(adsSettings);
                        ye0.a.post(new qt(adsSettings, onInitializationCompleteListener));
                    }
                } catch (RemoteException e) {
                    // The exception is logged and swallowed. Because e is already true,
                    // initialization is not retried in this process.
                    a_2.M3("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        ArrayList<String> testDeviceIds = new ArrayList<String>();
        List<String> testDevices = Arrays.asList("351D427111AF1A41ABB6F07B732E0ECA");
        testDeviceIds.clear();
        if (testDevices != null) {
            testDeviceIds.addAll(testDevices);
        }
        // The collected test device list goes in as the last argument. The configuration is stored
        // under the same c_4 lock used above.
        p configuration = new p(-1, -1, null, testDeviceIds);
        tt requestSettings = tt.a();
        synchronized (requestSettings.c_4) {
            requestSettings.g = configuration;
        }
        r.d.j.a(this);
        // Must exist before any activity starts, because onActivityStarted and onMoveToForeground
        // use it without a null check.
        appOpenAdManager = new AppOpenAdManager();

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Activities started while an ad is showing are ignored. currentActivity keeps pointing at
        // the screen that was in front when the ad opened.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Only the splash screen triggers an ad here. Returning to the foreground on any other
     * activity shows nothing.
     */
    @q(e_2.a_2.ON_START)
    public void onMoveToForeground() {
        // Show the ad (if available) when the app comes to the foreground on the splash screen.
        if (currentActivity instanceof Anim_SplashActivity) {
            appOpenAdManager.showAd(
                    currentActivity,
                    new AppInitListener(appOpenAdManager));
        }
    }



    /**
     * Called at most once per showAd call: at once when no ad is ready, or after the ad is
     * dismissed or fails to show. It is not called when an ad is already showing.
     */
    public interface OnShowAdCompleteListener {

        void onAdComplete();
    }

    /** Inner class that loads and shows app open ads. */
    public class AppOpenAdManager {

        private static final String LOG_TAG = "AppOpenAdManager";
        public c.g.b.b.a.u.a_2 appOpenAd = null;
        public boolean isLoadingAd = false;
        public boolean isShowingAd = false;

        /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
        public long loadTime = 0;

        /** Constructor. */
        public AppOpenAdManager() {}

        /**
         * Load an ad.
         *
         * @param context the context of the activity that loads the ad
         */
        public final void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            // Set before the request is sent, so another loadAd call during the load returns
            // early. Both load callbacks clear it.
            isLoadingAd = true;
            mt requestBuilder = new mt();
            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            nt request = new nt(requestBuilder);
            String adUnitId = MyApplication.this.getString(R.string.admob_open_ads);
            c.g.b.b.a.u.a_2.a_3 loadCallback = new c.g.b.b.a.u.a_2.a_3() {

                        @Override
                        public void b(Object loadedAd) {

                            // Called when an app open ad has loaded.
                            appOpenAd = (c.g.b.b.a.u.a_2) loadedAd;
                            isLoadingAd = false;
                            // Wall-clock milliseconds. isAdAvailable accepts the ad while now -
                            // loadTime < 14,400,000 (4 × 60 × 60 × 1000), so an ad loaded at 10:00
                            // is usable until just before 14:00.
                            loadTime = (new Date()).getTime();


                        }


                        @Override
                        public void a(l loadAdError) {
                            // Called when an app open ad has failed to load.
                            isLoadingAd = false;
                            // appOpenAd is left unchanged. A new attempt happens only on the next
                            // loadAd, for example from showAd.
                            Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.b);

                        }
                    };
            a_2.d(context, "Context cannot be null.");
            a_2.d(adUnitId, "adUnitId cannot be null.");
            j50 adapterCreator = new j50();
            aq requestParcelFactory = aq.a;
            try {
                bq adSize = bq.d();
                zq clientApi = br.a.c;
                wr adManager = (wr) new rq(clientApi, context, adSize, adUnitId, adapterCreator).d(context, false);
                hq orientation = new hq(1);
                if (adManager != null) {
                    adManager.d1(orientation);
                    adManager.F1(new kk(loadCallback, adUnitId));
                    adManager.X(requestParcelFactory.a(context, request));
                }
            } catch (RemoteException e) {
                a_2.T3("#007 Could not call remote method.", e);
            }
        }

        /** Check if ad exists and can be shown. */
        public final boolean isAdAvailable() {
            // A loaded ad is only used within four hours of loading.
            return appOpenAd != null && (new Date()).getTime() - loadTime < (1000 * 60 * 60 * 4);
        }

        /**
         * Shows the ad if one isn't already showing.
         *
         * @param activity the activity that shows the app open ad
         */
        public final void showAd(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                // The caller is released before loading starts and does not wait for the new ad. A
                // freshly loaded ad is shown only on a later showAd call.
                onShowAdCompleteListener.onAdComplete();
                loadAd(activity);
                return;
            }

            Log.d(LOG_TAG, "Will show ad.");
            appOpenAd.a(
                    new k() {
                        @Override
                        public void a() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenAdManager.this.appOpenAd = null;
                            // Cleared before the listener runs, so a showAd call made from the
                            // listener finds no ad and starts a new load.
                            isShowingAd = false;

                            Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                            onShowAdCompleteListener.onAdComplete();
                        }

                        @Override
                        public void b(c.g.b.b.a.a_2 adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.b);
                            onShowAdCompleteListener.onAdComplete();
                            // Only the failure path reloads here. After a normal dismissal, the
                            // next load waits for the next showAd call.
                            loadAd(activity);
                        }

                        @Override
                        public void c() {
                            // Called when fullscreen content is shown.
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before b() displays the ad, so any activity started for the ad finds isShowingAd
            // true in onActivityStarted.
            isShowingAd = true;
            appOpenAd.b(activity);
        }
    }
}
