/*
 * Full-screen callback for the interstitial ad held by Preview_Video. Only the shown event acts,
 * by clearing the stored ad. A dismissal or a failure to show leaves interstitialAd unchanged.
 */
package app.editor;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.velvavo.subtitlecompose.videosubtitle.Activities.Preview_Video;

public class PreviewAdListener extends FullScreenContentCallback {

    public final Preview_Video video;

    public PreviewAdListener(Preview_Video video) {
        this.video = video;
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
        this.video.interstitialAd = null;
    }

}
