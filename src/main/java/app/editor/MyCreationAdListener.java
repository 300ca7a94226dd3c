package app.editor;

import com.velvavo.subtitlecompose.videosubtitle.Activities.MyCreation;

public class MyCreationAdListener extends c.g.b.b.a.k {


    public final MyCreation creation;

    public MyCreationAdListener(MyCreation myCreation) {
        this.creation = myCreation;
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
        this.creation.interstitialAd = null;
    }

}
