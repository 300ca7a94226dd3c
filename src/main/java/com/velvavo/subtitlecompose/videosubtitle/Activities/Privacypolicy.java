/*
 * Shows the privacy policy HTML bundled in the app's assets in a WebView, with JavaScript enabled,
 * and a back image that behaves like the system back key.
 */
package com.velvavo.subtitlecompose.videosubtitle.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velvavo.subtitlecompose.videosubtitle.R;

public class Privacypolicy extends Activity {
    public WebView privacypolicyWeb;
    public ImageView imageViewBack;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disco_video_activity_privacy_policy);
        privacypolicyWeb=(WebView)findViewById(R.id.privacypolicyweb);
        imageViewBack=(ImageView)findViewById(R.id.imageViewBack);

       // JavaScript is switched on before loadUrl, so scripts in the bundled page run when it
       // loads.
       privacypolicyWeb.getSettings().setJavaScriptEnabled(true);

        privacypolicyWeb.loadUrl("file:///android_asset/privacypolicy.html");

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
