/*
 * Full-screen callback for the editor's interstitial ad. Of its three events, only the shown event
 * changes state, by clearing the ad stored on EditorActivity.
 */
package app.editor;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;

public class EditorAdListener extends FullScreenContentCallback {

    public final EditorActivity activity;

    public EditorAdListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

    }
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
    @Override
    public void onAdShowedFullScreenContent() {
        // Until EditorInterstitialCallback stores a fresh ad, the activity's null check shows
        // nothing.
        this.activity.interstitialAd = null;
    }

}
