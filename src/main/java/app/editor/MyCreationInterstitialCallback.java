/*
 * Stores the result of loading an interstitial ad on MyCreation. A loaded ad replaces
 * interstitialAd, and a failed load sets it to null, so MyCreation has no ad to show until a later
 * load succeeds.
 */
package app.editor;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.velvavo.subtitlecompose.videosubtitle.Activities.MyCreation;

public class MyCreationInterstitialCallback extends InterstitialAdLoadCallback {

    public final MyCreation creation;

    public MyCreationInterstitialCallback(MyCreation myCreation) {
        this.creation = myCreation;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.creation.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Null on failure also discards any ad kept from an earlier load.
        this.creation.interstitialAd = null;
    }

}
