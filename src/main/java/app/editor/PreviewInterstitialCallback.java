/*
 * Stores the result of loading an interstitial ad on Preview_Video. A loaded ad replaces
 * interstitialAd, and a failed load sets it to null, so nothing is shown until a later load
 * succeeds.
 */
package app.editor;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.velvavo.subtitlecompose.videosubtitle.Activities.Preview_Video;

public class PreviewInterstitialCallback extends InterstitialAdLoadCallback {

    public final Preview_Video video;

    public PreviewInterstitialCallback(Preview_Video video) {
        this.video = video;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.video.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        this.video.interstitialAd = null;
    }
}
