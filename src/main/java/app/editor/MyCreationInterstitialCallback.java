package app.editor;

import com.velvavo.subtitlecompose.videosubtitle.Activities.MyCreation;

/**
 * Keeps the loaded interstitial on the creation screen. A load error clears it, so a stale ad is
 * not kept.
 */
public class MyCreationInterstitialCallback extends c.g.b.b.a.a0.b_2 {

    public final MyCreation creation;

    public MyCreationInterstitialCallback(MyCreation myCreation) {
        this.creation = myCreation;
    }

    @Override
    public void b(Object obj) {
        c.g.b.b.a.a0.a_2 interstitialAd = (c.g.b.b.a.a0.a_2) obj;
        this.creation.interstitialAd = interstitialAd;
    }

    @Override
    public void a(c.g.b.b.a.l adError) {
        this.creation.interstitialAd = null;
    }

}
