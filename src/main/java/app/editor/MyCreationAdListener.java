/*
 * Full-screen callback for the interstitial ad held by MyCreation. Only the shown event acts, by
 * clearing MyCreation.interstitialAd. A dismissal or a failure to show leaves the stored ad as it
 * is.
 */
package app.editor;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.velvavo.subtitlecompose.videosubtitle.Activities.MyCreation;

public class MyCreationAdListener extends FullScreenContentCallback {


    public final MyCreation creation;

    public MyCreationAdListener(MyCreation myCreation) {
        this.creation = myCreation;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

    }
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
    /**
     * Clearing the field once onAdShowedFullScreenContent fires stops the same ad object from being reused.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        this.creation.interstitialAd = null;
    }

}
