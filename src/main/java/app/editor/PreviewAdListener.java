package app.editor;

import com.velvavo.subtitlecompose.videosubtitle.Activities.Preview_Video;

public class PreviewAdListener extends c.g.b.b.a.k {

    public final Preview_Video video;

    public PreviewAdListener(Preview_Video video) {
        this.video = video;
    }

    @Override
    public void a() {

    }
    @Override
    public void b(c.g.b.b.a.a_2 adError) {
    }
    /**
     * Clearing the field once c fires stops the same ad object from being reused.
     */
    @Override
    public void c() {
        this.video.interstitialAd = null;
    }

}
