package com.velvavo.subtitlecompose.videosubtitle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.core.AppInitListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.velvavo.subtitlecompose.videosubtitle.Activities.Anim_SplashActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Tracks the activity in front and shows an app open ad when the app returns to the foreground
 * while the splash screen is current. The onMoveToForeground method receives the ON_START events.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public Activity currentActivity;
    public AppOpenAdManager appOpenAdManager;
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first, so onActivityStarted sees every activity from the first one on and can
        // keep currentActivity up to date.
        registerActivityLifecycleCallbacks(this);
        // This listener does nothing. It exists only because MobileAds.initialize takes one.
        OnInitializationCompleteListener onInitializationCompleteListener = initializationStatus -> {
        };

        // Initialize the mobile ads SDK once; later calls only register the listener.
        MobileAds.initialize(this, onInitializationCompleteListener);
        ArrayList<String> testDeviceIds = new ArrayList<String>();
        List<String> testDevices = Arrays.asList("351D427111AF1A41ABB6F07B732E0ECA");
        testDeviceIds.clear();
        if (testDevices != null) {
            testDeviceIds.addAll(testDevices);
        }
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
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
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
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
        public AppOpenAd appOpenAd = null;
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
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest request = requestBuilder.build();
            String adUnitId = MyApplication.this.getString(R.string.admob_open_ads);
            AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

                        @Override
                        public void onAdLoaded(AppOpenAd loadedAd) {

                            // Called when an app open ad has loaded.
                            appOpenAd = loadedAd;
                            isLoadingAd = false;
                            // Wall-clock milliseconds. isAdAvailable accepts the ad while now -
                            // loadTime < 14,400,000 (4 × 60 × 60 × 1000), so an ad loaded at 10:00
                            // is usable until just before 14:00.
                            loadTime = (new Date()).getTime();


                        }


                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Called when an app open ad has failed to load.
                            isLoadingAd = false;
                            // appOpenAd is left unchanged. A new attempt happens only on the next
                            // loadAd, for example from showAd.
                            Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());

                        }
                    };
            AppOpenAd.load(context, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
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
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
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
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            onShowAdCompleteListener.onAdComplete();
                            // Only the failure path reloads here. After a normal dismissal, the
                            // next load waits for the next showAd call.
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show() displays the ad, so any activity started for the ad finds isShowingAd
            // true in onActivityStarted.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }
}
