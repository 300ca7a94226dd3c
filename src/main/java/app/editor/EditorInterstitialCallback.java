package app.editor;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;

/**
 * Keeps the loaded interstitial on the editor. A load error clears it, so the null check before
 * use skips showing.
 */
public class EditorInterstitialCallback extends c.g.b.b.a.a0.b_2 {

    public final EditorActivity activity;

    public EditorInterstitialCallback(EditorActivity activity) {

        this.activity = activity;
    }

    @Override
    public void b(Object obj) {
        c.g.b.b.a.a0.a_2 interstitialAd = (c.g.b.b.a.a0.a_2) obj;
        this.activity.interstitialAd = interstitialAd;
    }

    @Override
    public void a(c.g.b.b.a.l adError) {
        this.activity.interstitialAd = null;
    }
}
