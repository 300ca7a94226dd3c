/*
 * Consent screen for logging: each button writes agreeForLog (true for agree, false for disagree)
 * together with isAsked = true into private preferences, then closes the screen. MainActivity
 * opens this screen from onCreate while isAsked is false, so one answer stops it from appearing
 * again.
 */
package com.velvavo.subtitlecompose.videosubtitle.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.appcompat.app.AppCompatActivity;

import com.velvavo.subtitlecompose.videosubtitle.R;

public class DataAccessPolicy extends AppCompatActivity {


    public TextView disagreeButton;
    public AppCompatButton agreeButton ;
    /**
     * Must match MainActivity's prefsName, because that class reads isAsked from the same
     * preferences file.
     */
    public String prefsName = "FFMPEG_LOG_FLAG";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_access_policy);
        agreeButton = findViewById(R.id.agree_btn);
        disagreeButton = findViewById(R.id.disagree_btn);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("agreeForLog", true);
                editor.putBoolean("isAsked", true);
                // apply updates the in-memory values at once and writes to disk in the background,
                // so MainActivity sees isAsked as soon as this screen finishes.
                editor.apply();
                finish();
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("agreeForLog", false);
                editor.putBoolean("isAsked", true);
                editor.apply();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without writing isAsked, so it opens again on MainActivity's next
        // onCreate.
        super.onBackPressed();
    }
}
