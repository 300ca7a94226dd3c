package app.editor;

import com.velvavo.subtitlecompose.videosubtitle.Activities.Preview_Video;

/**
 * Keeps the loaded interstitial on the preview screen. A load error clears it, so a stale ad is
 * not kept.
 */
public class PreviewInterstitialCallback extends c.g.b.b.a.a0.b_2 {

    public final Preview_Video video;

    public PreviewInterstitialCallback(Preview_Video video) {
        this.video = video;
    }

    @Override
    public void b(Object obj) {
        c.g.b.b.a.a0.a_2 interstitialAd = (c.g.b.b.a.a0.a_2) obj;
        this.video.interstitialAd = interstitialAd;
    }

    @Override
    public void a(c.g.b.b.a.l adError) {
        this.video.interstitialAd = null;
    }
}
