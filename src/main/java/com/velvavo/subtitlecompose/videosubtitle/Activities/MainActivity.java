/*
 * Home screen that loads a banner ad and offers video picking, the saved-creations screen and a
 * popup menu for the privacy policy, sharing and rating. Each tap first checks runtime
 * permissions. If they are granted, it copies the bundled "font" asset folder into internal
 * storage and opens the screen; otherwise it requests them, and onRequestPermissionsResult repeats
 * the same steps for request codes 1812 and 1814. On every creation until the user answers, it
 * opens DataAccessPolicy on top. Back moves the task to the background instead of closing it.
 */
package com.velvavo.subtitlecompose.videosubtitle.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.file.ui.RateDialog;
import com.google.android.gms.ads.AdRequest;

import com.velvavo.subtitlecompose.videosubtitle.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class MainActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    public ImageView moreButton;
    public TextView pickVideoText, myCreationText;
    /**
     * Shared with DataAccessPolicy, which writes the isAsked flag that onCreate reads.
     */
    public String prefsName = "FFMPEG_LOG_FLAG";


    /**
     * Copies the asset at oldPath to newPath, recursing through folders, and returns true only if
     * everything it tried to create was created. If newPath already exists it returns false at
     * once without copying, so after the first run each tap costs only one exists check. Example:
     * "font" holding a.ttf and b.ttf creates files/font, then copies font/a.ttf to
     * files/font/a.ttf and font/b.ttf to files/font/b.ttf.
     */
    public static boolean copyAssets(Context context, String oldPath, String newPath) {
        try {
            boolean isCopied = false;
            if (new File(newPath).exists()) {
                return false;
            }
            // AssetManager.list returns an empty array for a file, which is how the two branches
            // tell files from folders; any path with an empty listing is treated as a file.
            String[] fileNames = context.getAssets().list(oldPath);
            if (fileNames != null) {
                if (fileNames.length > 0) {  // it is a folder
                    isCopied = new File(newPath).mkdirs();
                    for (String fileName : fileNames) {
                        // &= evaluates the right side every time, so a failed child still lets its
                        // remaining siblings copy, while the overall result stays false.
                        isCopied &= copyAssets(context, oldPath + File.separator + fileName, newPath + File.separator + fileName);
                    }
                } else {   // it is a file
                    try (InputStream is = context.getAssets().open(oldPath);
                         OutputStream fout = new FileOutputStream(new File(newPath))) {
                        int read;
                        byte[] buffer = new byte[1024];
                        while ((read = is.read(buffer)) != -1) {
                            // Only the bytes actually read are written, so the last partial buffer
                            // adds no padding.
                            fout.write(buffer, 0, read);
                        }
                        is.close();
                        fout.close();
                        return true;
                    } catch (IOException e) {
                        // A failed file copy falls through to return isCopied, which is still
                        // false here.
                        e.printStackTrace();
                    }
                }
            } else {
                return false;
            }
            return isCopied;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pickVideoText = findViewById(R.id.pick_video);
        myCreationText = findViewById(R.id.my_creation);
        moreButton = findViewById(R.id.more);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.showPopup(view);
            }
        });

        pickVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a video needs storage read, storage write and audio recording, and all
                // three must already be granted.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this,Manifest.permission.RECORD_AUDIO)==PackageManager.PERMISSION_GRANTED) {
                    // The return value is ignored: false can mean the fonts are already in place
                    // or that a copy failed.
                    copyAssets(MainActivity.this,"font",getFilesDir()+"/font");
                    Intent intent = new Intent(MainActivity.this, SelectVideo.class);
                    startActivity(intent);
                } else {
                    // Below API 23 permissions are fixed at install time, so nothing is requested
                    // and the tap does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
                        // Code 1812 sends the answer to the matching case in
                        // onRequestPermissionsResult, which opens SelectVideo only if all three
                        // were granted.
                        androidx.core.app.ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1812);
                    }
                }
            }
        });

        myCreationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The creations screen needs only the two storage permissions, which are requested
                // under code 1814.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    copyAssets(MainActivity.this,"font",getFilesDir()+"/font");
                    Intent intent = new Intent(MainActivity.this,MyCreation.class);
                    intent.putExtra("fromMain","yes");
                    startActivity(intent);

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        androidx.core.app.ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1814);
                    }
                }
            }
        });

        // isAsked defaults to false, so a fresh install opens the consent screen over this one;
        // DataAccessPolicy sets it when either of its buttons is pressed.
        final SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        final boolean isAsked = prefs.getBoolean("isAsked", false);
        if (!isAsked) {
            startActivity(new Intent(this,DataAccessPolicy.class));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the result Intent to carry a non-empty List of paths under EXTRA_VIDEO_PATH;
        // only the first path is passed on to EditorActivity, as videoPath.
        if (requestCode == 53213 && resultCode == RESULT_OK) {
            List<String> videoList = (List<String>) data.getSerializableExtra("EXTRA_VIDEO_PATH");
            Intent editor = new Intent(this, EditorActivity.class);
            editor.putExtra("videoPath", videoList.get(0));
            startActivity(editor);
        }
    }

    @Override
    public void onBackPressed() {
        // Keeps this activity alive and sends the whole task to the background rather than
        // finishing it.
        moveTaskToBack(true);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each item is acted on, yet the method returns false for all of them.
        switch (item.getItemId()) {
            case R.id.privacy_policy:
                Intent privacy = new Intent(MainActivity.this, Privacypolicy.class);
                startActivity(privacy);
                break;
            case R.id.action_invite:
                // Any exception while building or launching the share chooser is swallowed, so the
                // tap then does nothing.
                try {
                    String shareMessage = getString(R.string.app_name);
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    // The store listing link is built from the running package name.
                    String shareSubText = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    shareIntent.putExtra("android.intent.extra.SUBJECT", shareMessage);
                    shareIntent.putExtra("android.intent.extra.TEXT", "Download " + shareMessage + "- " + shareSubText);
                    startActivity(Intent.createChooser(shareIntent, "Share Application"));
                } catch (Exception exception) {
                }
                break;
            case R.id.action_rate:
                // Passes the dialog layout, the ids of its three controls and a boolean flag.
                RateDialog.show(MainActivity.this,R.layout.rate_us_layout,R.id.never,R.id.not_now,R.id.rate_now,true);
                break;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1812:
                // All three results must be granted, as the tap handler requires, before opening
                // the screen.
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    copyAssets(MainActivity.this,"font",getFilesDir()+"/font");
                    Intent intent = new Intent(MainActivity.this, SelectVideo.class);
                    startActivity(intent);
                }
                break;

            case 1814:
                // The length check guards the indexing: an interrupted request delivers empty
                // results, which fail the check and open nothing.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    copyAssets(MainActivity.this,"font",getFilesDir()+"/font");
                    Intent intent = new Intent(MainActivity.this,MyCreation.class);
                    intent.putExtra("fromMain","yes");
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a popup anchored to v, sends its clicks to onMenuItemClick and fills it from
     * menu_items before showing it.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(this);
        inflater.inflate(R.menu.menu_items, popup.getMenu());
        popup.show();
    }
}
