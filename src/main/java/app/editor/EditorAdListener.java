package app.editor;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;

public class EditorAdListener extends c.g.b.b.a.k {

    public final EditorActivity activity;

    public EditorAdListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }
    @Override
    public void b(c.g.b.b.a.a_2 adError) {
    }
    /**
     * Clearing the field means ExportCompletionListener's null check will not reuse this ad.
     */
    @Override
    public void c() {
        this.activity.interstitialAd = null;
    }

}
