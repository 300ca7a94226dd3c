/*
 * Stores the result of loading an interstitial ad on EditorActivity. A loaded ad replaces
 * interstitialAd. A failed load sets it to null, so code that checks for null shows nothing.
 */
package app.editor;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;

public class EditorInterstitialCallback extends InterstitialAdLoadCallback {

    public final EditorActivity activity;

    public EditorInterstitialCallback(EditorActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Null on failure also drops any ad kept from an earlier load.
        this.activity.interstitialAd = null;
    }
}
