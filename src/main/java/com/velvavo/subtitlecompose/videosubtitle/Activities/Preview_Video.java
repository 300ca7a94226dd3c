/*
 * Previews a finished video whose file path, subtitle path and hardCoded flag arrive as intent
 * extras, and offers play, seek, share, open-with, delete and exit. onCreate reads the video's
 * size and length from its metadata, builds the player, gives it the video (plus the .srt track
 * when that branch applies) and wires every button. A self-reposting runnable copies the player
 * position into the seek bar and time text every 100 ms; play/pause, the end-of-playback listener
 * and onStop add or remove it. Back, delete and the system back key all leave through
 * openMyCreations, which also shows the interstitial when one is set.
 */
package com.velvavo.subtitlecompose.videosubtitle.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;

import app.editor.PreviewAdListener;
import app.editor.PreviewInterstitialCallback;
import app.file.ui.RateDialog;
import c.g.b.a.b2;
import c.g.b.a.b3;
import c.g.b.a.c2;
import c.g.b.a.h_2;
import c.g.b.a.i0;
import c.g.b.a.i1;
import c.g.b.a.i_2;
import c.g.b.a.k1;
import c.g.b.a.k3.t;
import c.g.b.a.l2;
import c.g.b.a.n2;
import c.g.b.a.p1;
import c.g.b.a.p3.m0;
import c.g.b.a.p3.p;
import c.g.b.a.p3.s0;
import c.g.b.a.q1;
import c.g.b.a.s1;
import c.g.b.a.s3.o;
import c.g.b.a.t1;
import c.g.b.a.t3.u;
import c.g.b.a.t3.x;
import c.g.b.a.t3.z;
import c.g.b.a.u3.g0;
import c.g.b.a.u3.r;
import c.g.b.a.z2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.common.collect.ImmutableList;

import com.velvavo.subtitlecompose.videosubtitle.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class Preview_Video extends AppCompatActivity {
    public RelativeLayout.LayoutParams adjustWidth;
    public VideoView simpleVideoView;
    public ImageView playPause,deleteGif;
    public TextView open_video,ok_delete,cancelDelete;
    public LinearLayout remove_video;
    public ImageView back,share_video,deleteVideo;
    public String videoPath = "",srtpath="";
    public boolean hardCoded = false;

    /**
     * Stays null unless assigned from outside this class; openMyCreations shows it only when it is
     * non-null.
     */
    public InterstitialAd interstitialAd;

    public z2 player;
    public Uri subtitleUri;
    /**
     * Shared by the play button, the end-of-playback listener and onStop, which post or remove
     * progressUpdater on this handler.
     */
    public Handler progressHandler;
    public Runnable progressUpdater;

    public m0 mediaSource;

    public Uri videoUri;
    public PlayerView playerView;
    public SeekBar seekBar;
    public TextView  totalDurationText, currentTimeText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);



        remove_video = findViewById(R.id.remove_video);
        ok_delete = findViewById(R.id.ok_delete);
        cancelDelete = findViewById(R.id.cancel_delete);
        back = findViewById(R.id.back);
        deleteVideo = findViewById(R.id.delete_video);
        share_video = findViewById(R.id.share_video);
        deleteGif = findViewById(R.id.delete_gif);
        simpleVideoView = findViewById(R.id.videoPlace_share);
        playerView = findViewById(R.id.player_view);
        seekBar = findViewById(R.id.seekbar_seekVideo);
        totalDurationText = findViewById(R.id.totalDuration);
        currentTimeText = findViewById(R.id.currentTime);
        open_video = findViewById(R.id.open_with_video);
        playPause = findViewById(R.id.play_pause_prev);
        // The interstitial is requested only when the caller did not pass fromEdit=true.
        if (!getIntent().getBooleanExtra("fromEdit", false)) {
            // Load the full screen ad shown when leaving this screen
            InterstitialAd.load(this, getString(R.string.admob_full_screen), new AdRequest.Builder().build(),
                    new PreviewInterstitialCallback(this));
        }

        initializeAds();
        videoPath = getIntent().getStringExtra("videoPath");
        srtpath  = getIntent().getStringExtra("srtpath");
        hardCoded  = getIntent().getBooleanExtra("hardCoded",false);
        // Both extras must be non-null paths under a root the FileProvider with this authority is
        // configured for, otherwise getUriForFile or new File throws before any view is set up.
        Uri videoContentUri = FileProvider.getUriForFile(
                Preview_Video.this,"com.velvavo.subtitlecompose.videosubtitle.fileprovider",
                new File(videoPath));

        Uri srtUri = FileProvider.getUriForFile(
                Preview_Video.this,"com.velvavo.subtitlecompose.videosubtitle.fileprovider",
                new File(srtpath));
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(Preview_Video.this, videoContentUri);
        // The file needs a video track: a missing width, height or duration comes back null and
        // the parse throws, ending onCreate.
        Integer videoWidth = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        Integer videoHeight = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        long duration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        // release() is declared to throw IOException on newer API levels, so the call is wrapped
        // and the exception ignored.
        try {
            metaRetriever.release();
        } catch (IOException ignored) {
        }

        // Landscape fills the width, e.g. 1920x1080 gives MATCH_PARENT x WRAP_CONTENT; portrait
        // and square (1080x1920, 720x720) fill the height instead.
        if (videoWidth > videoHeight)
            adjustWidth = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else adjustWidth = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The seek bar works in milliseconds, so a 90,500 ms video gives a range of 0..90500 and
        // progress maps straight to player.e.
        seekBar.setMax((int) duration);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The updater's own setProgress calls arrive with fromUser=false, so this guard
                // keeps them from being fed back into player.e.
                if (fromUser) {
                    player.e(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar calls player.i(false) and shows the play icon;
                // onStopTrackingTouch is empty, so dragging never resumes on its own.
                player.i(false);
                playPause.setImageResource(R.drawable.exo_icon_play);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Set initial total duration
        totalDurationText.setText(formatTime(duration));

        // Update SeekBar and time text during playback
        progressHandler = new Handler();
        // Each run reads player.Z() once for the bar and once for the text, then reposts itself,
        // so it keeps going every 100 ms until removeCallbacks is called.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                // Update SeekBar progress
                seekBar.setProgress((int) player.Z());
                // Update current time text
                currentTimeText.setText(formatTime(player.Z()));
                // Continue updating
                progressHandler.postDelayed(this, 100);
            }
        };

        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch chosen by player.w() decides both the call to i and whether the
                // updater is posted or removed, and the icon follows it.
                if (player.w()) {
                    player.i(false);
                    progressHandler.removeCallbacks(progressUpdater);
                    playPause.setImageResource(R.drawable.exo_icon_play);
                } else {
                    player.i(true);
                    progressHandler.postDelayed(progressUpdater, 100);
                    playPause.setImageResource(R.drawable.exo_icon_pause);
                }
            }
        });

        // The centering rule is added to whichever parameter set was picked above, so the
        // VideoView sits in the middle in either orientation.
        adjustWidth.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        simpleVideoView.setLayoutParams(adjustWidth);
        simpleVideoView.setVideoURI(videoContentUri);

        // The numbers passed to u and i1 are used as given; the builder's r flag is checked false
        // before field f is set, then set true just before z2 is constructed from the builder.
        k1 renderersFactory = new k1(this);
        p1 playerBuilder = new p1(this, new h_2(renderersFactory), new c.g.b.a.c_2(this));
        o.e(true);
        o.e(true);
        u allocator = new u(true, 65536);
        i1 loadControl = new i1(allocator, 50000, 50000, 2500, 5000, -1, false, 0, false);
        o.e(!playerBuilder.r);
        playerBuilder.f = new i_2(loadControl);
        o.e(!playerBuilder.r);
        playerBuilder.r = true;
        player = new z2(playerBuilder);

        playerView.setPlayer(player);

        /* Monitor the player state; rewind and show the play icon when the video ends */
        n2.d_2 playerListener = new n2.d_2() {
            @Override
            public void J(boolean playWhenReady, int playbackState) {
                // 4: playback has ended
                if (playbackState == 4) {
                    // On end the position goes back to 0, the updater stops and the text reads
                    // "00:00", so the next press of play starts from the beginning.
                    player.e(0);
                    player.i(false);
                    progressHandler.removeCallbacks(progressUpdater); // Stop updater
                    currentTimeText.setText(formatTime(0)); // Reset time text
                    playPause.setImageResource(R.drawable.exo_icon_play);
                }
                seekBar.setProgress((int) player.Z());
            }
        };
        // In this class, player.c_4.a() is called before each use of player.b.
        player.c_4.a();
        player.b.m(playerListener);

        subtitleUri = srtUri;
        this.videoUri = videoContentUri;
        File srtFile = new File(srtpath);
        x dataSourceFactory = new x(this, g0.D(this, "exo-demo"));
        p extractorFactory = new p(new c.g.b.a.l3.f_2());
        t drmProvider = new t();
        z loadErrorPolicy = new z();
        b2 videoItem = b2.b(videoUri);
        // Throws NullPointerException if the item built from videoUri has no g value, before
        // mediaSource is built.
        Objects.requireNonNull(videoItem.g);
        mediaSource = new s0(videoItem, dataSourceFactory, extractorFactory, drmProvider.b(videoItem), loadErrorPolicy,
                1048576, null);
        player.d0(mediaSource);
        // The subtitle item is built whenever the .srt file exists or hardCoded is false; e.g.
        // hardCoded=true with no file skips it, but hardCoded=false with no file still builds it.
        if (srtFile.exists() || !hardCoded) {
            // Play the video together with the .srt subtitle track
            b2.k.a_2 subtitleBuilder = new b2.k.a_2(subtitleUri);
            // The track is tagged with the SubRip MIME type and language "en"; d is set to 1 as
            // given.
            subtitleBuilder.b = "application/x-subrip";
            subtitleBuilder.c = "en";
            subtitleBuilder.d = 1;
            b2.k subtitle = new b2.k(subtitleBuilder, null);
            b2.d_2.a_2 clippingBuilder = new b2.d_2.a_2();
            b2.f_2.a_2 drmBuilder = new b2.f_2.a_2(null);
            List streamKeys = Collections.emptyList();
            b2.g_2.a_2 liveBuilder = new b2.g_2.a_2();
            Uri itemUri = videoUri;
            ImmutableList<b2.k> subtitles = ImmutableList.copyOf(ImmutableList.of(subtitle));
            o.e(drmBuilder.b == null || drmBuilder.a != null);
            b2.i_2 itemConfig;
            // videoUri always comes from getUriForFile here, so the non-null branch is the one
            // taken in practice.
            if (itemUri != null) {
                itemConfig = new b2.i_2(itemUri, null, drmBuilder.a != null ? new b2.f_2(drmBuilder, null) : null,
                        null, streamKeys, null, subtitles, null, null);
            } else {
                itemConfig = null;
            }
            b2 subtitledItem = new b2("", clippingBuilder.a(), itemConfig, liveBuilder.a(), c2.d, null);
            // This runs after player.d0(mediaSource), so when the branch applies the player
            // receives the single subtitled item after the plain media source.
            player.e0(Collections.singletonList(subtitledItem), true);
            player.c_4.a();
            player.b.d();
        }
        // The last call passes false, which matches the play icon set just before it, while the
        // updater posted on the line after i(true) keeps running.
        player.i(true);
        progressHandler.postDelayed(progressUpdater, 100);
        playPause.setImageResource(R.drawable.exo_icon_play);
        player.i(false);

        // The VideoView starts by itself once prepared, and tapping it toggles pause and start.
        simpleVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        simpleVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (simpleVideoView.isPlaying()) {
                    simpleVideoView.pause();
                } else {
                    simpleVideoView.start();
                }
            }
        });

        share_video.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String nameApp = getResources().getString(R.string.app_name);

                        Intent shareFileIntent = new Intent(Intent.ACTION_SEND);
                        shareFileIntent.putExtra(Intent.EXTRA_SUBJECT, nameApp);
                        shareFileIntent.setType("video/*");
                        shareFileIntent.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                        Preview_Video.this, "com.velvavo.subtitlecompose.videosubtitle.fileprovider",
                                        new File(videoPath)));
                        startActivity(Intent.createChooser(shareFileIntent, "Where to share?"));
                        simpleVideoView.pause();
                    }
                }
        );


        deleteVideo.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Delete only shows the confirmation overlay;
                                              // ok_delete and cancelDelete act on it.
                                              remove_video.setVisibility(View.VISIBLE);
                                              simpleVideoView.pause();
                                          }
                                      }
        );

        cancelDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove_video.setVisibility(View.GONE);
            }
        });
        ok_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(videoPath);
                // The boolean result of delete() is ignored, so the screen exits to MyCreation
                // even if the file was not removed.
                file.delete();
                openMyCreations();
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyCreations();
            }
        });
        open_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity =  Preview_Video.this;
                File file = new File(videoPath);


                //Create the intent.
                Intent intent = new Intent(Intent.ACTION_VIEW);

                MimeTypeMap myMime = MimeTypeMap.getSingleton();

                // The MIME type comes from the path's extension and is null for an unknown
                // extension, in which case the intent carries no type.
                String mimeType = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(videoPath));

                Uri uri;

                //Set the MIME type
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, "com.velvavo.subtitlecompose.videosubtitle.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }

                intent.setDataAndType(uri, mimeType);

                //Add the FLAG_GRANT_READ_URI_PERMISSION flag so the chosen app has permission
                //to read the video from our app.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    activity.startActivity(Intent.createChooser(intent, "Play With..."));
                } catch (ActivityNotFoundException e) {
                    //If no app handles the intent, display a message to the user.
                    Toast.makeText(activity, "No Application found to open this type of file.", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Glide plays the raw GIF resource as an animation inside deleteGif.
        Glide.with(getApplicationContext()).asGif().load(R.raw.delete).into(deleteGif);
        // These counters and timestamps are only read here; the defaults (1 for counts, 0 for
        // times) are what apply when nothing has been stored yet.
        final SharedPreferences prefs = getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        int total_launch_count = prefs.getInt("total_launch_count", 1);
        int never_count = prefs.getInt("never_count", 1);
        int rate_count = prefs.getInt("rate_count", 1);
        Long first_launch_date_time = prefs.getLong("first_launch_date_time", 0);
        Long launch_date_time = prefs.getLong("launch_date_time", 0);

        // With no stored first-launch time the rating dialog is always shown.
        if (first_launch_date_time == 0) {
            RateDialog.show(Preview_Video.this,R.layout.rate_us_layout,R.id.never,R.id.not_now,R.id.rate_now,true);
        } else {
            Long askAfter = launch_date_time + DateUtils.DAY_IN_MILLIS;
            Long now = System.currentTimeMillis();
            // Less than a day since launch_date_time: nothing is shown. E.g. launch at T and now
            // at T+86,400,000 ms qualifies, provided launches ≤ 3, never ≤ 1 and rate ≤ 2; a
            // fourth launch blocks it.
            if (now < askAfter) {

            } else if (now >= askAfter && (total_launch_count <= 3) && (never_count <= 1) && (rate_count <= 2)) {
                RateDialog.show(Preview_Video.this,R.layout.rate_us_layout,R.id.never,R.id.not_now,R.id.rate_now,true);
            }
        }


    }
    private void initializeAds() {
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }




    /**
     * Hours appear only when non-zero and are not wrapped; e.g. 3,725,000 ms gives 1 h 2 m 5 s, so
     * "01:02:05", 65,000 ms gives "01:05", 0 gives "00:00", and 36,000,000 ms gives "10:00:00".
     */
    public static String formatTime(long millis) {
        long seconds = (millis / 1000) % 60;
        long minutes = (millis / (1000 * 60)) % 60;
        long hours = millis / (1000 * 60 * 60);

        StringBuilder b = new StringBuilder();
        b.append(hours == 0 ? "" : hours < 10 ? String.valueOf("0" + hours) : String.valueOf(hours));
        b.append(hours == 0 ? "" : ":");
        b.append(minutes == 0 ? "00" : minutes < 10 ? String.valueOf("0" + minutes) : String.valueOf(minutes));
        b.append(":");
        b.append(seconds == 0 ? "00" : seconds < 10 ? String.valueOf("0" + seconds) : String.valueOf(seconds));
        return b.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears the player down in place step by step, logs the instance's identity hash first,
        // and clears each released resource field so it is not released twice.
        if (player != null) {
            player.c_4.a();
            // Release the player
            q1 playerImpl = player.b;
            String hash = Integer.toHexString(System.identityHashCode(playerImpl));
            String deviceInfo = g0.e;
            String registeredModules;
            synchronized (t1.class) {
                registeredModules = t1.b;
            }
            Log.i("ExoPlayerImpl", "Release " + hash + " [" + "ExoPlayerLib/2.17.1" + "] [" + deviceInfo + "] ["
                    + registeredModules + "]");
            playerImpl.B0();
            // Only when g0.a is below 21 is the AudioTrack held in Q released here and the field
            // cleared.
            if (g0.a < 21) {
                AudioTrack audioTrack = playerImpl.Q;
                if (audioTrack != null) {
                    audioTrack.release();
                    playerImpl.Q = null;
                }
            }
            playerImpl.A.a(false);
            b3 volumeManager = playerImpl.C;
            b3.c_2 volumeReceiver = volumeManager.e;
            // A RuntimeException from unregistering is logged and swallowed, and e is cleared
            // either way so the receiver is never unregistered again.
            if (volumeReceiver != null) {
                try {
                    volumeManager.a.unregisterReceiver(volumeReceiver);
                } catch (RuntimeException e) {
                    r.c("StreamVolumeManager", "Error unregistering stream volume receiver", e);
                }
                volumeManager.e = null;
            }
            playerImpl.D.d = false;
            playerImpl.D.a();
            playerImpl.E.d = false;
            playerImpl.E.a();
            playerImpl.B.c_4 = null;
            playerImpl.B.a();
            s1 playbackWorker = playerImpl.l;
            boolean released;
            // The wait runs while holding playbackWorker's monitor, so wait() can release it and
            // be woken by a notify on the same object.
            synchronized (playbackWorker) {
                if (!playbackWorker.C && playbackWorker.l.isAlive()) {
                    playbackWorker.k.d(7);
                    // Wait until the playback thread has released or the timeout has passed
                    long remaining = playbackWorker.y;
                    // The deadline is fixed once; after each wake-up the remaining time is
                    // recomputed from t_2.a(), so spurious wake-ups or interrupts cannot extend
                    // the total wait beyond y.
                    long deadline = playbackWorker.t_2.a() + remaining;
                    boolean interrupted = false;
                    while (!playbackWorker.C && remaining > 0L) {
                        try {
                            playbackWorker.t_2.d();
                            playbackWorker.wait(remaining);
                        } catch (InterruptedException e) {
                            interrupted = true;
                        }
                        remaining = deadline - playbackWorker.t_2.a();
                    }
                    // An interrupt caught during the wait is re-asserted on the thread after the
                    // loop, so the thread's interrupt status is not lost.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    released = playbackWorker.C;
                } else {
                    released = true;
                }
            }
            // If C is still false after the deadline, m.b(10, i0.a) and m.a() are called before
            // the common cleanup below.
            if (!released) {
                playerImpl.m.b(10, i0.a);
                playerImpl.m.a();
            }
            playerImpl.m.c();
            playerImpl.j.h(null);
            playerImpl.u.b(playerImpl.s);
            // k0 is replaced twice in a row, and the second state gets r copied from t and s set
            // to 0.
            l2 playbackState = playerImpl.k0.f(1);
            playerImpl.k0 = playbackState;
            l2 resetState = playbackState.a(playbackState.c_4);
            playerImpl.k0 = resetState;
            resetState.r = resetState.t;
            playerImpl.k0.s = 0L;
            playerImpl.s.a();
            playerImpl.r0();
            // The player's Surface is released and the field cleared, and e0 is then set to an
            // empty list.
            Surface surface = playerImpl.S;
            if (surface != null) {
                surface.release();
                playerImpl.S = null;
            }
            playerImpl.e0 = ImmutableList.of();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key first closes the delete confirmation if it is open; only a second
        // press leaves the screen.
        if (remove_video.getVisibility() == View.VISIBLE) {
            remove_video.setVisibility(View.GONE);
        } else {
            openMyCreations();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // onPause calls player.i(false) and shows the play icon but leaves the updater posted;
            // onStop also removes it.
            player.i(false);
            playPause.setImageResource(R.drawable.exo_icon_play);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null) {
            if (player != null) {
                player.i(false);
                progressHandler.removeCallbacks(progressUpdater);
            }
        }
    }

    /**
     * Starts MyCreation with fromPreview=true and finishes this activity before showing the
     * interstitial, if one is set, with PreviewAdListener as its full-screen callback.
     */
    public final void openMyCreations() {
        Intent open = new Intent(Preview_Video.this, MyCreation.class);
        open.putExtra("fromPreview", true);
        startActivity(open);
        finish();
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new PreviewAdListener(Preview_Video.this));
            interstitialAd.show(Preview_Video.this);
        }

    }
}
