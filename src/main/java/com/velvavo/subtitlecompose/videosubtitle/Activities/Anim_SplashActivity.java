/*
 * Splash screen that keeps the application object and starts a SplashTimer; MyApplication shows an
 * app open ad on return to the foreground only while this activity is the current one.
 */
package com.velvavo.subtitlecompose.videosubtitle.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.SplashTimer;

import com.velvavo.subtitlecompose.videosubtitle.MyApplication;

public class Anim_SplashActivity extends AppCompatActivity {

    public MyApplication app;

    public long durationSeconds = 4;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        // Seconds are converted to milliseconds, so 4 becomes 4000.
        new SplashTimer(this,durationSeconds *1000,1000).start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

}
