/*
 * Runs the subtitle editor screen: it loads a video given by path, plays it under a preview
 * overlay, and lets the user add, edit, style, place, import and delete timed subtitles kept in
 * the shared FileRegistry.files list. onCreate wires every listener, builds the players and the
 * timeline, and starts a background ffmpeg run whose log lines count the source's subtitle
 * streams. While the video plays, a self-reposting Handler runnable moves the timeline and shows
 * whichever subtitle's window holds the value of player.Z(); pausing, seeking and stopping remove
 * that runnable. Subtitle text comes from typing or from speech recognition, and new entries are
 * clipped so they end before later ones start. Export writes an SRT file in the background, then
 * runs ffmpeg either to draw the text into the frames with drawtext filters or to mux the SRT as a
 * mov_text stream with a language tag.
 */
package com.velvavo.subtitlecompose.videosubtitle.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;

import app.callback.ColorCallback;
import app.color.ColorSelection;
import app.editor.EditorAdListener;
import app.editor.EditorInterstitialCallback;
import app.editor.ExportCompletionListener;
import app.editor.FfmpegProgressListener;
import app.editor.FfmpegStatisticsListener;
import app.editor.SubtitleTagParser;
import app.export.VideoTask;
import app.file.ui.FileRegistry;
import app.file.ui.SpaceItemDecoration;
import app.list.model.SubtitleDocument;
import app.list.parse.SubtitleParser;
import app.timeline.TimelineCallback;
import app.timeline.TimelinePlayerCallback;
import app.ui.list.ColorAdapter;
import c.g.b.a.b2;
import c.g.b.a.h_2;
import c.g.b.a.i1;
import c.g.b.a.i_2;
import c.g.b.a.k1;
import c.g.b.a.k3.t;
import c.g.b.a.l3.f_2;
import c.g.b.a.p1;
import c.g.b.a.p3.m0;
import c.g.b.a.p3.p;
import c.g.b.a.p3.s0;
import c.g.b.a.s3.o;
import c.g.b.a.t3.u;
import c.g.b.a.t3.x;
import c.g.b.a.t3.z;
import c.g.b.a.u3.g0;
import c.g.b.a.z2;

import com.arthenica.mobileffmpeg.Config;
import com.velvavo.subtitlecompose.videosubtitle.R;
import com.velvavo.subtitlecompose.videosubtitle.StickerTimeline.Subtitle_TimeLine;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Many view references, and the player, handler and progress runnable, are static so the static
 * helpers seekToPosition and applySubtitleStyle can reach them without an instance. Each new
 * EditorActivity overwrites these static fields in findViews and onCreate.
 */
public class EditorActivity extends AppCompatActivity {
    /**
     * Request code sent by requestForPermissions for RECORD_AUDIO; onRequestPermissionsResult
     * reacts only to this code.
     */
    public static final Integer PERMISSION_REQUEST_CODE = 1;
    public LinearLayout addTextLayout, editOptions, addTextOptions, editSubtitleBox, positionOptions, positionTab, textFormatTab, textFormatOptions, colorOptions, recursiveOptions, doneOption, colorLayout, saveBottomLayout, removeSubtitleDialogLayout, deleteSubtitleLayout;

    public static LinearLayout editTextLayout, removeTextLayout, editSubtitleLayout, editSubtitleButtonLayout;
    public static ImageView editSubtitleIcon;
    public ImageView addTextIcon;
    public static ImageView editTextIcon, removeTextIcon, nextButton;
    public static RelativeLayout textLayout;
    public ConstraintLayout softCodedLayout, hardCodedLayout;
    public TextView editTabText, colorTabText, formatTabText, positionTabText, okDeleteText, cancelDeleteText;
    public ImageView doneButton, micButton, doneVoiceIcon, colorPickerIcon, boldIcon, italicIcon, underlineIcon, topIcon, bottomIcon, backButton, infoButton, deleteGifIcon;
    public RecyclerView colorRecycler;
    public static ColorAdapter colorAdapter;
    public EditText subtitleEditText;
    public EditText languageEdit;
    public static TextView subtitlePreview;
    /**
     * Subtitle that the edit, style, position and delete controls act on. Those handlers return,
     * or show "Select item", while it is null. The progress tick, the delete confirmation and the
     * done option all reset it to null.
     */
    public static ColorSelection currentSubtitle;
    public static Resources resources;
    public static TextView remainingText;
    public static Subtitle_TimeLine timeline;
    public Button codedButton;
    public Button importSrtButton;
    public static TextView addSubtitleButton;
    public TextView saveOkText, cancelSaveText;
    /**
     * Filled by loadVideoDimensions from the first frame's bitmap. The hard-coded export sizes its
     * text from videoHeight, and the orientation picks videoLayoutParams.
     */
    public static int videoWidth, videoHeight;
    public ProgressDialog dialog;
    /**
     * handler and progressRunnable are created in onCreate only after the video has loaded, so
     * onStop checks them for null. pausePlayback, seekToPosition and the play/pause handlers are
     * where the runnable is removed or posted.
     */
    public static Handler handler;
    public static Runnable progressRunnable;
    public Uri videoUri;
    public static PlayerView playerView;
    public String videoPath = "";
    public Dialog exitDialog;
    public ImageView playPauseButton;
    public static z2 player;
    public TextView exitCancelText, exitConfirmText;
    public Bitmap thumbnail;
    public m0 mediaSource;
    public TextView durationText, currentTimeText;
    public long videoDuration;

    /**
     * Written by seekToPosition with each position it is given.
     */
    public static long currentPosition = 0;

    public Dialog savingDialog;
    public TextView savingText;
    /**
     * The list handed to the timeline with setGlitchCamEditorMediaList; onCreate adds the single
     * video task to it.
     */
    public List<VideoTask> subtitleTasks = new ArrayList<>();
    public VideoTask videoTask;
    public InterstitialAd interstitialAd;
    public ImageView hardCodedRadio, softCodedRadio;
    /**
     * Chooses the export path: false, the default, muxes the SRT file as a soft subtitle stream;
     * true draws the text into the frames. The radios, the two option layouts, codedButton and
     * focus on the language field all set it.
     */
    public boolean hardCodedEnabled = false;
    /**
     * Incremented once for each ffmpeg log line containing "Subtitle:" during the probe started in
     * onCreate. The soft-coded export uses it as the output index of the added stream; it is never
     * reset.
     */
    public int subtitleStreamCount = 0;
    public ArrayList<String> colorHexList;
    public ConstraintLayout speechOverlay;
    public SpeechRecognizer speechRecognizer;
    private Intent recognizerIntent;
    public ImageView visualBarIcon, rippleMicIcon, closeVoiceIcon;
    public TextView speechStatusText, doneSpeechText;
    /**
     * Set by onResults and cleared by onBeginningOfSpeech; the 5 s countdown reads it to decide
     * whether to restore the idle prompt.
     */
    public boolean speechResultReceived = false;
    public String fileTimestamp = "", subtitleFileName = "";
    /**
     * Matched in onActivityResult to recognise the result of the SRT list screen started by
     * importSrtButton.
     */
    public int importRequestCode = 1125;
    public String outputPath = "", srtPath = "", subtitleLanguage = "English";
    /**
     * Guards the TextWatcher so the automatic newline at 30 characters is appended only once until
     * the text drops below 30 again.
     */
    public boolean newlineInserted = false;
    public static RelativeLayout.LayoutParams videoLayoutParams;
    /**
     * Chooses, in the doneButton and doneVoiceIcon handlers, between creating a new entry in
     * FileRegistry.files and rewriting the text of currentSubtitle. The add buttons set it true;
     * the edit buttons set it false.
     */
    public boolean isAddingNew = false;
    /**
     * Set by onStop when it paused a playing video; onRestart clears it and presses play again.
     */
    public boolean resumeOnRestart = false;
    public String appVersionName, deviceFileName, sdkVersion;
    public z2 secondaryPlayer;

    /**
     * Called from the timeline's onSeek and from the edit and add handlers to jump to a time and
     * refresh the preview. It stores the time, passes it narrowed to int to player.e, stops the
     * progress tick and then picks the subtitle to show.
     */
    public static void seekToPosition(long position) {
        currentPosition = position;
        if (playerView != null) {
            player.e((int) position);
        }
        // Nothing in this method posts the runnable again, so after a seek the tick stays off
        // until a play handler posts it.
        handler.removeCallbacks(progressRunnable);
        //---current subtitle at this position----
        for (ColorSelection temp : FileRegistry.files) {
            // The window test is strict at both ends: a subtitle from 2000 to 5000 shows for
            // values 2001 to 4999, which is why callers seek to startTime + 10. The first match
            // wins and stops the loop. Each entry checked before it hides the preview, so the
            // final state depends only on whether some entry matched. With an empty list the
            // preview keeps whatever visibility it had.
            if (player.Z() > temp.startTime && player.Z() < temp.endTime) {
                subtitlePreview.setText(temp.text);
                applySubtitleStyle(temp);
                subtitlePreview.setVisibility(View.VISIBLE);
                break;
            } else {
                subtitlePreview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies a subtitle's style into the on-screen preview: the typeface style from bold and
     * italic, the underline flag, the text colour and the vertical placement. It does nothing for
     * null. It needs resources, set in setupSpeechRecognizer, and videoLayoutParams, set in
     * loadVideoDimensions, both to be ready first.
     */
    public static void applySubtitleStyle(ColorSelection subtitle) {
        if (subtitle != null) {
            // Apply typeface and style flags
            if (subtitle.bold && subtitle.italic) {
                subtitlePreview.setTypeface(null, Typeface.BOLD_ITALIC);
            } else if (subtitle.bold) {
                subtitlePreview.setTypeface(null, Typeface.BOLD);
            } else if (subtitle.italic) {
                subtitlePreview.setTypeface(null, Typeface.ITALIC);
            } else {
                subtitlePreview.setTypeface(null, Typeface.NORMAL);
            }

            // Turning underline off sets the paint flags to 0 rather than clearing only the
            // underline bit, so every other paint flag on the preview is reset too.
            if (subtitle.underline) {
                subtitlePreview.setPaintFlags(subtitlePreview.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                subtitlePreview.setPaintFlags(0);
            }

            subtitlePreview.setTextColor(subtitle.color);
            // The video view is re-centred on each call so that textLayout, sized to the player
            // view's width and height and also centred, lines up with the video area.
            videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            playerView.setLayoutParams(videoLayoutParams);

            // Position 1 pins the preview to the top of textLayout with a 10 dp top margin. Every
            // other value, including the 2 used by the bottom button, pins it to the bottom with a
            // 10 dp bottom margin. The export uses the same rule.
            if (subtitle.position == 1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playerView.getMeasuredWidth(), playerView.getHeight());
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                textLayout.setLayoutParams(params);

                RelativeLayout.LayoutParams subTitlePreviewParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                subTitlePreviewParams.setMargins(
                        0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics()),
                        0,
                        0
                );
                subTitlePreviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                subTitlePreviewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                subtitlePreview.setLayoutParams(subTitlePreviewParams);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playerView.getMeasuredWidth(), playerView.getHeight());
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                textLayout.setLayoutParams(params);

                RelativeLayout.LayoutParams subTitlePreviewParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                subTitlePreviewParams.setMargins(
                        0,
                        0,
                        0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics())
                );
                subTitlePreviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                subTitlePreviewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                subtitlePreview.setLayoutParams(subTitlePreviewParams);
            }
        }
    }



    /**
     * Animates the view's alpha to fully opaque over duration milliseconds. Every caller here
     * passes 1, so the play/pause button reappears almost at once.
     */
    public static void fadeIn(EditorActivity editorActivity, View view, int duration) {
        view.animate().alpha(1.0f).setDuration(duration);
    }


    /**
     * Returns the editor to its neutral state. It deselects all four tabs, greys their labels,
     * hides every option panel and shows the timeline and the add options again. The tab handlers
     * call it first and then select their own tab, so only one tab ever shows as selected.
     */
    public static void resetEditTabs(EditorActivity activity) {
        editSubtitleLayout.setSelected(false);
        activity.colorLayout.setSelected(false);
        activity.textFormatTab.setSelected(false);
        activity.positionTab.setSelected(false);
        activity.editTabText.setTextColor(Color.parseColor("#808fa5"));
        activity.positionTabText.setTextColor(Color.parseColor("#808fa5"));
        activity.formatTabText.setTextColor(Color.parseColor("#808fa5"));
        activity.colorTabText.setTextColor(Color.parseColor("#808fa5"));
        activity.editSubtitleBox.setVisibility(View.GONE);
        activity.positionOptions.setVisibility(View.GONE);
        activity.textFormatOptions.setVisibility(View.GONE);
        activity.colorOptions.setVisibility(View.GONE);
        activity.recursiveOptions.setVisibility(View.GONE);
        timeline.setVisibility(View.VISIBLE);
        activity.addTextOptions.setVisibility(View.VISIBLE);
    }


    /**
     * Both checks below run for any request code, so a cancelled result from any started activity
     * also shows "Denied".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the SRT picked in ListSRTFiles_Activity. The result must carry an "srt_path"
        // extra. A path that is not a regular file, or a file that can't be read or parsed, shows
        // a message and adds nothing.
        if (resultCode == RESULT_OK && requestCode == importRequestCode) {
            File file = new File(data.getStringExtra("srt_path"));
            SubtitleParser parser = new SubtitleParser();
            if (!file.isFile()) {
                Toast.makeText(this, "File " + file.getName() + " is invalid", Toast.LENGTH_SHORT).show();
                return;
            }
            SubtitleDocument document;
            try (FileInputStream stream = new FileInputStream(file)) {
                // The file is decoded as UTF-8.
                document = parser.parse(stream, file.getName(), "UTF-8");
            } catch (Exception e) {
                Toast.makeText(this, "File " + file.getName() + " is invalid", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each parsed item is passed, in document order, to SubtitleTagParser.INSTANCE, which
            // serves as the stream's consumer.
            document.items.stream().forEach(SubtitleTagParser.INSTANCE);
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back closes only one layer per press, in priority order: the speech overlay (also stopping
     * the recognizer and resetting its prompt), then the edit box, then the save panel. When none
     * is open it pauses playback and asks for confirmation through exitDialog.
     */
    @Override
    public void onBackPressed() {
        if (speechOverlay.getVisibility() == View.VISIBLE) {
            speechOverlay.setVisibility(View.GONE);
            speechRecognizer.stopListening();
            Glide.with(this).load(R.drawable.visual_bar_no_animate).into(visualBarIcon);
            Glide.with(this).asBitmap().load(R.raw.ripple_mic).into(rippleMicIcon);
            subtitleEditText.setHint("Add susbtitle here...");
            speechStatusText.setText("Tap on mic, then speak to type.");
            speechStatusText.setTextColor(Color.parseColor("#7B8EA5"));
        } else if (editSubtitleBox.getVisibility() == View.VISIBLE) {
            editSubtitleBox.setVisibility(View.GONE);
            addSubtitleButton.setVisibility(View.VISIBLE);
        } else if (saveBottomLayout.getVisibility() == View.VISIBLE) {
            saveBottomLayout.setVisibility(View.GONE);
        } else {
            pausePlayback();
            exitDialog.show();
        }
    }

    /**
     * Setup order matters: findViews must run before any listener is attached, and
     * setupSpeechRecognizer creates speechRecognizer and the static resources before they are
     * used. Everything that needs the video sits inside the try, which finishes the activity on
     * any exception, including a missing "videoPath" extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_editor);
        getFilesDir().getAbsolutePath();
        // Builds a name of the form device_sdk_millis.txt; for a device named "Abc Z9" on SDK 30
        // it would start with "Abc_Z9_30_". Spaces are replaced so the name holds no blanks.
        subtitleFileName = getDeviceName().replace(" ", "_") + "_" + Build.VERSION.SDK + "_" + System.currentTimeMillis() + ".txt";
        //============ App Info ====================================
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pInfo = null;
        }
        appVersionName = pInfo.versionName;
        deviceFileName = this.getDeviceName().replace(" ", "_");
        sdkVersion = Build.VERSION.SDK;
        // InterstitialAd.load reports back asynchronously through EditorInterstitialCallback,
        // which is given this activity.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        InterstitialAd.load(this, getString(R.string.admob_full_screen), adRequest, new EditorInterstitialCallback(this));
        findViews();
        setupSpeechRecognizer();
        setupColorRecycler();
        createColorList();
        // FileRegistry.files is shared statically, so it is cleared to drop any subtitles left
        // from an earlier editor session before editing starts.
        FileRegistry.files.clear();
        // The adapter shows the 18 hex colours from createColorList in the two-row horizontal grid
        // set up by setupColorRecycler.
        colorAdapter = new ColorAdapter(getApplicationContext(), colorHexList, new ColorCallback() {
        });
        colorRecycler.setAdapter(colorAdapter);
        // Closing the voice overlay also hides the edit options and the keyboard, but leaves the
        // recognizer as it is.
        closeVoiceIcon.setOnClickListener(v -> {
            speechOverlay.setVisibility(View.GONE);
            editOptions.setVisibility(View.GONE);
            hideKeyboard(this, this);
        });
        // intercepts clicks on the overlay
        speechOverlay.setOnClickListener(v -> {
        });
        // Stops listening, closes the overlay and restores the idle visuals and prompt, the same
        // reset the back press performs.
        doneSpeechText.setOnClickListener(view -> {
            speechRecognizer.stopListening();
            speechOverlay.setVisibility(View.GONE);
            Glide.with(this).load(R.drawable.visual_bar_no_animate).into(visualBarIcon);
            Glide.with(this).asBitmap().load(R.raw.ripple_mic).into(rippleMicIcon);
            subtitleEditText.setHint("Add susbtitle here...");
            speechStatusText.setText("Tap on mic, then speak to type.");
            speechStatusText.setTextColor(Color.parseColor("#7B8EA5"));
        });
        // The confirmation dialog shown by back and by backButton; its window background is made
        // transparent so the custom layout draws its own frame.
        exitDialog = new Dialog(this);
        // A window feature has to be requested before setContentView.
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.setContentView(R.layout.exit_dailog);
        exitCancelText = exitDialog.findViewById(R.id.cancel_btn);
        exitConfirmText = exitDialog.findViewById(R.id.exit_btn);
        exitCancelText.setOnClickListener(v -> exitDialog.dismiss());
        // Confirming exit finishes the activity and stops the video task's worker. If an ad has
        // been stored in interstitialAd, it is shown with EditorAdListener as its full-screen
        // callback.
        exitConfirmText.setOnClickListener(v -> {
            finish();
            videoTask.running = false;
            videoTask.worker.cancel(true);
            timeline.invalidate();
            //============= Showing Interstitial Ads on exit==============================
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new EditorAdListener(this));
                interstitialAd.show(this);
            }
        });

        // Puts the speech overlay into its idle look before any listening starts: a still bar
        // image, a still mic bitmap and the default prompt.
        Glide.with(this).load(R.drawable.visual_bar_no_animate).into(visualBarIcon);
        Glide.with(this).asBitmap().load(R.raw.ripple_mic).into(rippleMicIcon);
        subtitleEditText.setHint("Add susbtitle here...");
        speechStatusText.setText("Tap on mic, then speak to type.");
        speechStatusText.setTextColor(Color.parseColor("#7B8EA5"));
        //============= Speech to Text function==================================================
        rippleMicIcon.setOnClickListener(v -> {
            // Speech recognition starts only with a usable network. On API 28 and above the active
            // network must have INTERNET and VALIDATED and must not lack NOT_SUSPENDED. Below
            // that, the active NetworkInfo only has to report isConnected.
            boolean isConnected = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        if (capabilities != null) {
                            boolean isSuspended = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
                            boolean isInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                            boolean isValidated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                            isConnected = isInternet && isValidated && !isSuspended;
                        }
                    }
                } else {
                    NetworkInfo network = connectivityManager.getActiveNetworkInfo();
                    isConnected = network != null && network.isConnected();
                }
            }
            // stopListening is called before startListening so a session still running from an
            // earlier tap is ended before a new one begins.
            if (isConnected) {
                hideKeyboard(this, this);
                speechRecognizer.stopListening();
                Glide.with(this).asGif().load(R.raw.visual_audio).into(visualBarIcon);
                Glide.with(this).asGif().load(R.raw.ripple_mic).into(rippleMicIcon);
                speechStatusText.setText("Listening...");
                speechStatusText.setTextColor(Color.parseColor("#7B8EA5"));
                speechRecognizer.startListening(recognizerIntent);
                // Caps each listening session at 5000 ms; the 1000 ms ticks do nothing. On finish
                // it always stops listening and stills the animations. It restores the prompt only
                // when no result arrived, so a recognised text's status is not overwritten.
                new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        speechRecognizer.stopListening();
                        Glide.with(EditorActivity.this).load(R.drawable.visual_bar_no_animate).into(visualBarIcon);
                        Glide.with(EditorActivity.this).asBitmap().load(R.raw.ripple_mic).into(rippleMicIcon);
                        if (!speechResultReceived) {
                            subtitleEditText.setHint("Add susbtitle here...");
                            speechStatusText.setText("Tap on mic, then speak to type.");
                            speechStatusText.setTextColor(Color.parseColor("#7B8EA5"));
                        }
                    }
                }.start();
            } else {
                Toast.makeText(EditorActivity.this, "check your internet connection!", Toast.LENGTH_SHORT).show();
            }
        });
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle bundle) {
            }

            @Override
            public void onBeginningOfSpeech() {
                // Clears the result flag at the start of each utterance so the countdown can tell
                // whether this utterance produced text.
                speechResultReceived = false;
                Glide.with(EditorActivity.this).asGif().load(R.raw.visual_audio).into(visualBarIcon);
                Glide.with(EditorActivity.this).asGif().load(R.raw.ripple_mic).into(rippleMicIcon);
                speechStatusText.setText("Listening...");
                speechStatusText.setTextColor(Color.parseColor("#7B8EA5"));
            }

            @Override
            public void onRmsChanged(float v) {
            }

            @Override
            public void onBufferReceived(byte[] bytes) {
            }

            @Override
            public void onEndOfSpeech() {
                // Returns the overlay to its idle look as soon as the recognizer reports the end
                // of speech, before any result arrives.
                Glide.with(EditorActivity.this).load(R.drawable.visual_bar_no_animate).into(visualBarIcon);
                Glide.with(EditorActivity.this).asBitmap().load(R.raw.ripple_mic).into(rippleMicIcon);
                subtitleEditText.setHint("Add susbtitle here...");
                speechStatusText.setText("Tap on mic, then speak to type.");
                speechStatusText.setTextColor(Color.parseColor("#7B8EA5"));
            }

            @Override
            public void onError(int i) {
            }

            @Override
            public void onResults(Bundle bundle) {
                speechResultReceived = true;
                Glide.with(EditorActivity.this).load(R.drawable.visual_bar_no_animate).into(visualBarIcon);
                Glide.with(EditorActivity.this).asBitmap().load(R.raw.ripple_mic).into(rippleMicIcon);
                ArrayList<String> matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // The best match is appended after a space: "Hello" plus "world" gives "Hello
                // world", and an empty field gives " world" with a leading space.
                String extendedText = subtitleEditText.getText().toString() + " " + matches.get(0);
                subtitleEditText.setText(extendedText);
                speechStatusText.setText("Tap on mic, then speak to type.");
                speechStatusText.setTextColor(Color.parseColor("#7B8EA5"));
            }

            @Override
            public void onPartialResults(Bundle bundle) {
            }

            @Override
            public void onEvent(int i, Bundle bundle) {
            }
        });
        // Without RECORD_AUDIO it only requests the permission. The overlay opens on a later tap
        // once the permission is granted, since onRequestPermissionsResult only shows a toast.
        micButton.setOnClickListener(v -> {
            if (androidx.core.content.ContextCompat.checkSelfPermission(EditorActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestForPermissions();
            } else {
                speechOverlay.setVisibility(View.VISIBLE);
            }
        });
        try {
            if (getIntent() != null) {
                // An empty "videoPath" extra ends the screen here; a missing one makes equals
                // throw, and the catch below ends it the same way.
                if (!getIntent().getStringExtra("videoPath").equals("")) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    videoPath = getIntent().getStringExtra("videoPath");
                    // The run on the source video is only there so the log listener can count its
                    // subtitle streams. It runs in the background while the rest of setup
                    // continues. It names no output, so ffmpeg lists only the source's streams
                    // (an output would list its converted subtitle stream a second time).
                    runFFmpeg(new String[]{"-i", videoPath});
                    File videoFile = new File(videoPath);
                    // The file is wrapped in a content URI through the app's FileProvider
                    // authority; the retriever, the video task and the media source all read the
                    // video through this URI.
                    videoUri = FileProvider.getUriForFile(getApplicationContext(), "com.velvavo.subtitlecompose.videosubtitle.fileprovider", videoFile);
                    retriever.setDataSource(this, videoUri);
                    loadVideoDimensions(videoUri);
                    // loadVideoDimensions has just chosen videoLayoutParams from the video's
                    // orientation; centring it here places the player view before the first
                    // preview is drawn.
                    videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    playerView.setLayoutParams(videoLayoutParams);
                    // The first frame is fetched here and only recycled further down, after the
                    // listeners are set.
                    thumbnail = retriever.getFrameAtTime();
                    thumbnail.getWidth();
                    thumbnail.getHeight();
                    // The duration in milliseconds bounds the timeline and every subtitle end
                    // time, and is used to refuse new subtitles in the last second.
                    videoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    retriever.release();
                    // video layer for the timeline
                    videoTask = new VideoTask(getApplicationContext(), UUID.randomUUID().toString());
                    // The video task spans the whole source: startTime and endTime are 0 and both
                    // totalDuration and trimDuration are the full length. prepare is called before
                    // the task is added to the list the timeline draws.
                    videoTask.videoUri = videoUri;
                    videoTask.startTime = 0;
                    videoTask.endTime = 0;
                    videoTask.totalDuration = videoDuration;
                    videoTask.trimDuration = videoDuration;
                    videoTask.prepare();
                    // onCreate already runs on the UI thread, so runOnUiThread runs the add at
                    // once and subtitleTasks holds the task before it is passed to the timeline
                    // below.
                    runOnUiThread(() -> {
                        subtitleTasks.add(videoTask);
                    });
                    handler = new Handler();
                    progressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reposts itself first, every 2 ms, so the tick keeps
                            // running until something calls removeCallbacks. It then moves the
                            // timeline and the time label to player.Z() and picks the subtitle to
                            // preview.
                            handler.postDelayed(this, 2);
                            timeline.setCurrentTime(player.Z());
                            currentTimeText.setText(formatDuration(player.Z()));
                            for (ColorSelection temp : FileRegistry.files) {
                                // Same strict window test as seekToPosition. Each entry checked
                                // without a match also clears currentSubtitle, makes the edit,
                                // remove and edit-button layouts unclickable and shows nextButton.
                                if (player.Z() > temp.startTime && player.Z() < temp.endTime) {
                                    subtitlePreview.setText(temp.text);
                                    applySubtitleStyle(temp);
                                    subtitlePreview.setVisibility(View.VISIBLE);
                                    break;
                                } else {
                                    subtitlePreview.setVisibility(View.GONE);
                                    currentSubtitle = null;
                                    editSubtitleLayout.setClickable(false);
                                    editSubtitleIcon.setSelected(false);
                                    editTextIcon.setSelected(false);
                                    editTextLayout.setClickable(false);
                                    removeTextIcon.setSelected(false);
                                    removeTextLayout.setClickable(false);
                                    editSubtitleButtonLayout.setClickable(false);
                                    nextButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    };
                    // Toggles the export mode and its label directly. It does not update the two
                    // radio images, which only the radio and option-layout handlers keep in step.
                    codedButton.setOnClickListener(v -> {
                        if (hardCodedEnabled) {
                            hardCodedEnabled = false;
                            codedButton.setText("Soft coded");
                        } else {
                            hardCodedEnabled = true;
                            codedButton.setText("hard Coded");
                        }
                    });
                    // The chosen SRT comes back through onActivityResult with importRequestCode.
                    importSrtButton.setOnClickListener(v -> {
                        Intent intent = new Intent(EditorActivity.this, ListSRTFiles_Activity.class);
                        startActivityForResult(intent, importRequestCode);
                    });
                    thumbnail.recycle();
                    p1 secondaryBuilder = new p1(EditorActivity.this, () -> new k1(EditorActivity.this), new c.g.b.a.g_2(EditorActivity.this));
                    o.e(!secondaryBuilder.r);
                    secondaryBuilder.r = true;
                    secondaryPlayer = new z2(secondaryBuilder);
                    // The timeline gets the video task list, the total duration and a
                    // TimelinePlayerCallback built around secondaryPlayer. A second setCallback
                    // call follows with the TimelineCallback that handles drags and seeks.
                    timeline.setGlitchCamEditorMediaList(subtitleTasks);
                    timeline.setDurationTime(videoDuration);
                    durationText.setText(formatDuration(videoDuration));
                    TimelinePlayerCallback timelinePlayerCallback = new TimelinePlayerCallback(secondaryPlayer, null);
                    timeline.setCallback(timelinePlayerCallback);
                    timeline.setMode(Subtitle_TimeLine.TimeLineMode.EFFECT);
                    timeline.setCallback(new TimelineCallback() {
                        @Override
                        public void onRangeChanged(long startTime, long endTime) {
                        }

                        @Override
                        public void onDragStart(long time) {
                            pausePlayback();
                        }

                        @Override
                        public void onSeek(long time) {
                            // seekToPosition stops the progress tick, so the time label is set
                            // here directly from player.Z().
                            seekToPosition(time);
                            currentTimeText.setText(formatDuration(player.Z()));
                        }
                    });
                    // The pause path calls player.i(false), stops the tick and shows the play
                    // icon. The play path runs only while editOptions and recursiveOptions are
                    // both hidden. It resets the tabs, starts the tick after 1 ms and fades the
                    // pause icon out over 1500 ms.
                    playPauseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (player.w()) {
                                player.i(false);
                                handler.removeCallbacks(progressRunnable);
                                playPauseButton.setImageResource(R.drawable.ic_play);
                                fadeIn(EditorActivity.this, playPauseButton, 1);
                            } else {
                                if (editOptions.getVisibility() == View.GONE && recursiveOptions.getVisibility()==View.GONE){
                                    player.i(true);
                                    resetEditTabs(EditorActivity.this);
                                    handler.postDelayed(progressRunnable, 1);
                                    playPauseButton.setImageResource(R.drawable.ic_pause);
                                    playPauseButton.animate().alpha(0.0f).setDuration(1500);
                                }
                                else{
                                    // Returning here skips showing addSubtitleButton, so the add
                                    // button stays as it was while an edit panel is open.
                                    Toast.makeText(EditorActivity.this, "Finish text edit first", Toast.LENGTH_LONG).show();
                                    return;
                                }

                            }
                            addSubtitleButton.setVisibility(View.VISIBLE);
                        }
                    });
                    // Tapping the video toggles like the play/pause button but skips the
                    // open-panel check and leaves the tabs and addSubtitleButton untouched.
                    playerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (player.w()) {
                                player.i(false);
                                handler.removeCallbacks(progressRunnable);
                                playPauseButton.setImageResource(R.drawable.ic_play);
                                fadeIn(EditorActivity.this, playPauseButton, 1);
                            } else {
                                player.i(true);
                                handler.postDelayed(progressRunnable, 1);
                                playPauseButton.setImageResource(R.drawable.ic_pause);
                                playPauseButton.animate().alpha(0.0f).setDuration(1500);
                            }
                        }
                    });
                    k1 renderersFactory = new k1(this);
                    p1 playerBuilder = new p1(EditorActivity.this, new h_2(renderersFactory), new c.g.b.a.c_2(EditorActivity.this));
                    o.e(true);
                    o.e(true);
                    i1 loadControl = new i1(
                            new u(true, 65536),
                            50000, 50000, 2500, 5000,
                            -1, false,
                            0,
                            false);
                    o.e(!playerBuilder.r);
                    playerBuilder.f = new i_2(loadControl);
                    o.e(!playerBuilder.r);
                    playerBuilder.r = true;
                    // The main player is built here, given the source from createMediaSource and
                    // attached to playerView. The listeners above that call player only run on
                    // later user input, after onCreate has finished.
                    player = new z2(playerBuilder);
                    mediaSource = createMediaSource(videoUri);
                    player.d0(mediaSource);
                    playerView.setPlayer(player);
                    // isAddingNew is set before the checks, so it stays true even when the add is
                    // refused.
                    addSubtitleButton.setOnClickListener(view -> {
                        resetEditTabs(EditorActivity.this);
                        isAddingNew = true;

                        // At least 1000 ms must remain: with a 60000 ms video, a value of 59500
                        // leaves 500 and is refused.
                        if ((videoDuration - player.Z()) > 1000) {
                            if (FileRegistry.files.size() > 0) {
                                for (ColorSelection temp : FileRegistry.files) {
                                    // Refuses a point within 100 ms of any existing window, with
                                    // strict bounds: an entry from 2000 to 5000 blocks values 1901
                                    // through 5099. With no subtitles the check is skipped and the
                                    // edit box opens directly.
                                    if (player.Z() > temp.startTime - 100 && player.Z() < temp.endTime + 100) {
                                        Toast.makeText(EditorActivity.this, "you can't add multiple subtitle at same position.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                fadeIn(EditorActivity.this, playPauseButton, 1);
                                subtitleEditText.setText("");
                                pausePlayback();
                                editSubtitleBox.setVisibility(View.VISIBLE);
                                addSubtitleButton.setVisibility(View.GONE);
                            } else {
                                pausePlayback();
                                editSubtitleBox.setVisibility(View.VISIBLE);
                                addSubtitleButton.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(EditorActivity.this, "you can't add subtitle at end of Video.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Opening the save panel needs at least one subtitle in FileRegistry.files.
                    nextButton.setOnClickListener(v -> {
                        pausePlayback();
                        if (FileRegistry.files.size() > 0) {
                            saveBottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(EditorActivity.this, "Please add atleast one Subtitle.", Toast.LENGTH_SHORT).show();
                        }
                    });

                    backButton.setOnClickListener(v -> exitDialog.show());
                    infoButton.setOnClickListener(v -> Toast.makeText(EditorActivity.this, "info Pressed", Toast.LENGTH_SHORT).show());
                    // In edit mode the typed text replaces the text of the list entry equal to
                    // currentSubtitle. In add mode empty text is refused. Unlike the voice done
                    // button, this path inserts no automatic line breaks.
                    doneButton.setOnClickListener(v -> {
                        if (!isAddingNew) {
                            FileRegistry.files.get(FileRegistry.files.indexOf(currentSubtitle)).text = subtitleEditText.getText().toString();
                        } else {
                            if (subtitleEditText.getText().toString().equals("")) {
                                Toast.makeText(EditorActivity.this, "please enter subtitle.", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                ColorSelection obj = new ColorSelection();
                                obj.text = subtitleEditText.getText().toString();
                                // A new subtitle lasts 3000 ms, or runs to the end of the video
                                // when less than that remains. It ends 100 ms before the nearest
                                // subtitle that starts within that span.
                                if ((player.Z() + 3000) > videoDuration) {
                                    obj.startTime = player.Z();
                                    obj.endTime = videoDuration;
                                } else {
                                    obj.startTime = player.Z();
                                    obj.endTime = player.Z() + 3000;
                                }
                                // Each later start that would fall within 100 ms of the current
                                // end pulls the end back, so the earliest such start wins. For a
                                // new entry at 2000 (end 5000) with existing starts at 4000 and
                                // 4500, the end becomes 3900.
                                for (ColorSelection temp : FileRegistry.files) {
                                    if (temp.startTime > obj.startTime && temp.startTime - 100 < obj.endTime) {
                                        obj.endTime = temp.startTime - 100;
                                    }
                                }
                                FileRegistry.files.add(obj);
                            }
                        }
                        editSubtitleBox.setVisibility(View.GONE);
                        addSubtitleButton.setVisibility(View.VISIBLE);
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editSubtitleBox.getWindowToken(), 0);
                    });
                    Glide.with(getApplicationContext()).asGif().load(R.raw.delete).into(deleteGifIcon);
                    // Hard-coded export takes the language field as it is, even when empty.
                    // Soft-coded export requires a language, since it is written as the new
                    // stream's language metadata. Both close the panel and start
                    // ExportSubtitlesTask.
                    saveOkText.setOnClickListener(v -> {
                        if (hardCodedEnabled) {
                            subtitleLanguage = languageEdit.getText().toString();
                            saveBottomLayout.setVisibility(View.GONE);
                            new ExportSubtitlesTask().execute();
                        } else {
                            if (languageEdit.getText().toString().equals("")) {
                                Toast.makeText(EditorActivity.this, "Enter Subtitle Language", Toast.LENGTH_SHORT).show();
                            } else {
                                subtitleLanguage = languageEdit.getText().toString();
                                saveBottomLayout.setVisibility(View.GONE);
                                new ExportSubtitlesTask().execute();
                            }
                        }
                    });
                    cancelSaveText.setOnClickListener(v -> saveBottomLayout.setVisibility(View.GONE));
                    // The option layouts, the radios and the language field all keep the two radio
                    // images mutually exclusive and in step with hardCodedEnabled, which is the
                    // only value the export reads.
                    softCodedLayout.setOnClickListener(v -> {
                        hardCodedEnabled = false;
                        softCodedRadio.setSelected(true);
                        hardCodedRadio.setSelected(false);
                    });
                    hardCodedLayout.setOnClickListener(v -> {
                        hardCodedEnabled = true;
                        softCodedRadio.setSelected(false);
                        hardCodedRadio.setSelected(true);
                    });
                    // Focusing the language field switches to soft-coded, since the language is
                    // only used by the soft-coded command.
                    languageEdit.setOnFocusChangeListener((view, hasFocus) -> {
                        if (hasFocus) {
                            hardCodedEnabled = false;
                            softCodedRadio.setSelected(true);
                            hardCodedRadio.setSelected(false);
                        }
                    });
                    softCodedRadio.setOnClickListener(view -> {
                        hardCodedEnabled = false;
                        softCodedRadio.setSelected(true);
                        hardCodedRadio.setSelected(false);
                    });
                    hardCodedRadio.setOnClickListener(view -> {
                        hardCodedEnabled = true;
                        softCodedRadio.setSelected(false);
                        hardCodedRadio.setSelected(true);
                    });
                    deleteSubtitleLayout.setOnClickListener(view -> removeSubtitleDialogLayout.setVisibility(View.VISIBLE));
                    cancelDeleteText.setOnClickListener(view -> removeSubtitleDialogLayout.setVisibility(View.GONE));
                    // Removes the entry equal to currentSubtitle from the shared list. It then
                    // clears the selection, hides the preview, pauses and returns every control to
                    // its neutral state so nothing still points at the removed entry.
                    okDeleteText.setOnClickListener(view -> {
                        removeSubtitleDialogLayout.setVisibility(View.GONE);
                        subtitlePreview.setVisibility(View.GONE);
                        resetEditTabs(EditorActivity.this);
                        EditorActivity.this.pausePlayback();
                        FileRegistry.files.remove(currentSubtitle);
                        currentSubtitle = null;
                        editSubtitleLayout.setClickable(false);
                        editSubtitleIcon.setSelected(false);
                        editTextIcon.setSelected(false);
                        editTextLayout.setClickable(false);
                        removeTextIcon.setSelected(false);
                        removeTextLayout.setClickable(false);
                        editSubtitleButtonLayout.setClickable(false);
                        nextButton.setVisibility(View.VISIBLE);
                        editOptions.setVisibility(View.GONE);
                        Toast.makeText(EditorActivity.this, "Subtitle Removed.", Toast.LENGTH_SHORT).show();
                        addSubtitleButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    });
                    // isAddingNew is set false so the done handlers rewrite currentSubtitle's text
                    // rather than add a new entry. The current text is copied into the field
                    // before the overlay opens.
                    editSubtitleLayout.setOnClickListener(v -> {
                        isAddingNew = false;
                        if (currentSubtitle != null) {
                            pausePlayback();
                            editSubtitleBox.setVisibility(View.VISIBLE);
                            addSubtitleButton.setVisibility(View.GONE);
                            subtitleEditText.setText(currentSubtitle.text);
                            speechOverlay.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(EditorActivity.this, "Select item", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The tab handlers share one pattern: resetEditTabs clears everything, then
                    // this tab is marked selected, its label turns white and its panel is shown
                    // inside recursiveOptions.
                    positionTab.setOnClickListener(v -> {
                        resetEditTabs(EditorActivity.this);
                        positionTab.setSelected(true);
                        positionTabText.setTextColor(Color.WHITE);
                        recursiveOptions.setVisibility(View.VISIBLE);
                        positionOptions.setVisibility(View.VISIBLE);
                    });
                    // Leaves edit mode: it clears the selection, disables the per-subtitle
                    // buttons, hides the edit panels and redraws the timeline.
                    doneOption.setOnClickListener(
                            v -> {
                                resetEditTabs(EditorActivity.this);
                                currentSubtitle = null;
                                editSubtitleLayout.setClickable(false);
                                editSubtitleIcon.setSelected(false);
                                editTextIcon.setSelected(false);
                                editTextLayout.setClickable(false);
                                removeTextIcon.setSelected(false);
                                removeTextLayout.setClickable(false);
                                editSubtitleButtonLayout.setClickable(false);
                                editOptions.setVisibility(View.GONE);
                                addSubtitleButton.setVisibility(View.VISIBLE);
                                nextButton.setVisibility(View.VISIBLE);
                                editSubtitleBox.setVisibility(View.GONE);
                                timeline.invalidate();
                            }
                    );
                    textFormatTab.setOnClickListener(v -> {
                        resetEditTabs(EditorActivity.this);
                        textFormatTab.setSelected(true);
                        formatTabText.setTextColor(Color.WHITE);
                        recursiveOptions.setVisibility(View.VISIBLE);
                        textFormatOptions.setVisibility(View.VISIBLE);
                    });
                    // Each style toggle flips one flag on currentSubtitle, mirrors it in the
                    // icon's selected state and restyles the preview at once. It does nothing when
                    // no subtitle is selected.
                    boldIcon.setOnClickListener(v -> {
                        if (currentSubtitle != null) {
                            currentSubtitle.bold = !currentSubtitle.bold;
                            boldIcon.setSelected(currentSubtitle.bold);
                            applySubtitleStyle(currentSubtitle);
                        }
                    });
                    italicIcon.setOnClickListener(v -> {
                        if (currentSubtitle != null) {
                            currentSubtitle.italic = !currentSubtitle.italic;
                            italicIcon.setSelected(currentSubtitle.italic);
                            applySubtitleStyle(currentSubtitle);
                        }
                    });
                    underlineIcon.setOnClickListener(v -> {
                        if (currentSubtitle != null) {
                            currentSubtitle.underline = !currentSubtitle.underline;
                            underlineIcon.setSelected(currentSubtitle.underline);
                            applySubtitleStyle(currentSubtitle);
                        }
                    });
                    colorLayout.setOnClickListener(v -> {
                        resetEditTabs(EditorActivity.this);
                        recursiveOptions.setVisibility(View.VISIBLE);
                        colorOptions.setVisibility(View.VISIBLE);
                        colorLayout.setSelected(true);
                        colorTabText.setTextColor(Color.WHITE);
                    });
                    // Builds a colour picker dialog titled "Choose color" with ok and cancel
                    // buttons. It sets the initial colours, adds two extra views with the
                    // default_slider_height dimension and then shows the dialog.
                    colorPickerIcon.setOnClickListener(v -> {
                        c.f.a.g.c_2 pickerBuilder = new c.f.a.g.c_2(EditorActivity.this);
                        pickerBuilder.a.setTitle("Choose color");
                        Integer initialColor = pickerBuilder.h[0] = -1;
                        c.f.a.h.c_2 renderer = b.p.a_2.A(2);
                        pickerBuilder.c.setRenderer(renderer);
                        pickerBuilder.c.setDensity(12);
                        c.f.a.e_2 selectedListener = new c.f.a.e_2() {
                            @Override
                            public void a(int selectedColor) {
                            }
                        };
                        pickerBuilder.c.u.add(selectedListener);
                        c.f.a.g.a_2 clickListener = new c.f.a.g.a_2() {
                        };
                        AlertDialog.Builder dialogBuilder = pickerBuilder.a;
                        c.f.a.g.b_2 positiveListener = new c.f.a.g.b_2(pickerBuilder, clickListener);
                        dialogBuilder.setPositiveButton("ok", positiveListener);
                        // Cancel only dismisses the dialog.
                        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int id) {
                                dialogInterface.dismiss();
                            }
                        };
                        dialogBuilder.setNegativeButton("cancel", negativeListener);
                        Context context = dialogBuilder.getContext();
                        c.f.a.c_2 pickerView = pickerBuilder.c;
                        Integer[] initialColors = pickerBuilder.h;
                        int startIndex = pickerBuilder.c(initialColors);
                        pickerView.l = initialColors;
                        pickerView.m = startIndex;
                        Integer startColor = initialColors[startIndex];
                        pickerView.c(startColor != null ? startColor : initialColor, true);
                        pickerBuilder.c.setShowBorder(true);
                        LinearLayout.LayoutParams lightnessParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                c.f.a.g.c_2.a(context, R.dimen.default_slider_height));
                        pickerBuilder.d = new c.f.a.i.c_2(context);
                        pickerBuilder.d.setLayoutParams(lightnessParams);
                        pickerBuilder.b.addView(pickerBuilder.d);
                        pickerBuilder.c.setLightnessSlider(pickerBuilder.d);
                        pickerBuilder.d.setColor(pickerBuilder.b(pickerBuilder.h));
                        pickerBuilder.d.setShowBorder(true);
                        LinearLayout.LayoutParams alphaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                c.f.a.g.c_2.a(context, R.dimen.default_slider_height));
                        pickerBuilder.e = new c.f.a.i.b_2(context);
                        pickerBuilder.e.setLayoutParams(alphaParams);
                        pickerBuilder.b.addView(pickerBuilder.e);
                        pickerBuilder.c.setAlphaSlider(pickerBuilder.e);
                        pickerBuilder.e.setColor(pickerBuilder.b(pickerBuilder.h));
                        pickerBuilder.e.setShowBorder(true);
                        pickerBuilder.a.create().show();
                    });
                    // Position 1 means top and 2 means bottom; the icons are kept mutually
                    // exclusive and the preview moves at once. Without a selected subtitle both
                    // buttons return early.
                    topIcon.setOnClickListener(view -> {
                        if (currentSubtitle == null) {
                            return;
                        }
                        bottomIcon.setSelected(false);
                        topIcon.setSelected(true);
                        currentSubtitle.position = 1;
                        applySubtitleStyle(currentSubtitle);
                    });
                    bottomIcon.setOnClickListener(view -> {
                        if (currentSubtitle == null) {
                            return;
                        }
                        topIcon.setSelected(false);
                        bottomIcon.setSelected(true);
                        currentSubtitle.position = 2;
                        applySubtitleStyle(currentSubtitle);
                    });
                } else {
                    Toast.makeText(this, "something went wrong!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(this, "something went wrong!", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            // Any exception during setup, such as a missing extra or an unreadable video, ends
            // with the same message and finishes the screen. The code after this block still runs,
            // because findViews has already bound those views.
            Toast.makeText(this, "something went wrong!", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Sets the starting state: only the timeline and add options are visible, the per-subtitle
        // buttons cannot be clicked, and bottom placement and soft-coded export are preselected to
        // match the defaults.
        textFormatOptions.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        colorOptions.setVisibility(View.GONE);
        recursiveOptions.setVisibility(View.GONE);
        editOptions.setVisibility(View.GONE);
        timeline.setVisibility(View.VISIBLE);
        addTextOptions.setVisibility(View.VISIBLE);
        editSubtitleLayout.setClickable(false);
        editSubtitleIcon.setSelected(false);
        editTextIcon.setSelected(false);
        editTextLayout.setClickable(false);
        removeTextIcon.setSelected(false);
        removeTextLayout.setClickable(false);
        editSubtitleButtonLayout.setClickable(false);
        bottomIcon.setSelected(true);
        softCodedRadio.setSelected(true);
    }

    /**
     * The null checks cover a screen that finished early in onCreate, before the video task
     * existed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        if (videoTask != null) {
            videoTask.running = false;
            videoTask.worker.cancel(true);
        }
        if (timeline != null) {
            timeline.invalidate();
        }
    }


    /**
     * Runs the export in two phases: doInBackground writes the SRT file off the UI thread, then
     * onPostExecute on the UI thread builds the ffmpeg command and starts it. AsyncTask makes the
     * fileTimestamp and srtPath written in the background visible to onPostExecute.
     */
    public class ExportSubtitlesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The saving dialog cannot be cancelled (see findViews), so it blocks input while the
            // export runs.
            savingDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The current time in milliseconds names both files, so the SRT and the output video
            // share one base name.
            fileTimestamp = System.currentTimeMillis() + "";
            String fileName = fileTimestamp + ".srt";
            StringBuilder srtBuilder = new StringBuilder();
            int index = 1;

            for (ColorSelection subtitle : FileRegistry.files) {
                srtBuilder.append(index + "\n");
                srtBuilder.append(formatSrtTime(subtitle.startTime));
                srtBuilder.append(" --> ");
                srtBuilder.append(formatSrtTime(subtitle.endTime) + "\n");

                String styledText;
                // Both modes write the same cue body. A \an8 tag puts the cue at the top for
                // position 1 and \an2 at the bottom otherwise. The style tags nest in a fixed
                // order: bold text that is also italic becomes <i><b>Hi</b></i>.
                if (hardCodedEnabled) {
                    if (subtitle.position == 1) {
                        srtBuilder.append("{\\an8}");
                    } else {
                        srtBuilder.append("{\\an2}");
                    }
                    styledText = subtitle.text;
                    if (subtitle.bold) {
                        styledText = "<b>" + styledText + "</b>";
                    }
                    if (subtitle.italic) {
                        styledText = "<i>" + styledText + "</i>";
                    }
                    if (subtitle.underline) {
                        styledText = "<u>" + styledText + "</u>";
                    }
                } else {
                    if (subtitle.position == 1) {
                        srtBuilder.append("{\\an8}");
                    } else {
                        srtBuilder.append("{\\an2}");
                    }
                    styledText = subtitle.text;
                    if (subtitle.bold) {
                        styledText = "<b>" + styledText + "</b>";
                    }
                    if (subtitle.italic) {
                        styledText = "<i>" + styledText + "</i>";
                    }
                    if (subtitle.underline) {
                        styledText = "<u>" + styledText + "</u>";
                    }
                }
                // The colour is written as six hex digits without alpha. A red entry from 2500 to
                // 5900 ms with text "Hi" writes "1", "00:00:02,500 --> 00:00:05,900", then
                // {\an2}<font color=#FF0000>Hi</font> and a blank line.
                srtBuilder.append("<font color=" + toHexColor(subtitle.color) + ">" + styledText + "</font>" + "\n\n");

                index++;
            }
            String srtText = srtBuilder.toString();
            try {
                // The SRT goes into an SrtFiles folder under the app's private files directory,
                // created on first use. The writer opens in append mode, but each export uses a
                // new timestamped name.
                File directory = new File(getFilesDir(), "SrtFiles");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                File file = new File(directory, fileName);
                srtPath = file.getAbsolutePath();

                try (FileWriter writer = new FileWriter(file, true)) {
                    writer.append(srtText);
                    writer.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Output location depends on the API level. Up to API 28 the video goes into
            // MyCreation under a folder named after the app at the root of external storage. From
            // API 29 it goes into MyCreation inside the first external media directory whose path
            // starts with /storage/emulated/0/Android/media/.
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + File.separator + getResources().getString(R.string.app_name), "MyCreation");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            savingDialog.show();
            String videoName = "";
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                videoName = myDir.getAbsolutePath() + File.separator + fileTimestamp + ".mp4";
            } else {
                videoName = fileTimestamp + ".mp4";
                File finalVideoFile = null;
                try {
                    File finalFile = null;
                    try {
                        for (int j = 0; j < getExternalMediaDirs().length; j++) {
                            if (getExternalMediaDirs()[j].getAbsolutePath().startsWith("/storage/emulated/0/Android/media/")) {
                                finalFile = new File(getExternalMediaDirs()[j], "MyCreation");
                                break;
                            }
                        }
                    } catch (Exception e) {
                        finalFile = null;
                    }
                    try {
                        if (finalFile != null && !finalFile.exists()) {
                            finalFile.mkdirs();
                        }
                    } catch (Exception e) {
                        // the output file is still placed in this directory
                    }
                    finalVideoFile = new File(finalFile, videoName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoName = finalVideoFile.getAbsolutePath();
            }
            // outputPath holds the final video path for the command below and for later use by the
            // listeners.
            outputPath = videoName;

            String[] mergeCommand;
            if (hardCodedEnabled) {
                String subtitleText = "";
                for (ColorSelection subtitle : FileRegistry.files) {
                    // Both placements centre the text horizontally, with the offset taken as 4% of
                    // the frame width: on a 1920-wide frame the top text sits 76.8 px from the top
                    // and the bottom text ends 76.8 px above the bottom edge.
                    String locationTop = "x=(w-text_w)/2:y=(w*0.04)";
                    String locationDown = "x=(w-text_w)/2:y=(h-text_h)-(w*0.04)";
                    // Font size is 4% of the first frame's height, truncated: a 1080-pixel-high
                    // video gives 43.
                    int textSize = (int) (videoHeight * 0.04);
                    if (subtitle.position == 1) {
                        // The entries form one comma-separated filter chain; only the entry at the
                        // last index gets no trailing comma. Each drawtext reads its font from
                        // font/urdu1.ttf under the app's files directory, which must exist there,
                        // and draws a box in the colour 0x000000AA with a 10 px border.
                        if (FileRegistry.files.indexOf(subtitle) == FileRegistry.files.size() - 1) {
                            // The enable window is in seconds with their fractions: a subtitle at
                            // 2500 to 5900 ms shows from 2.5 to 5.9 s. The text is escaped for
                            // drawtext. The colour keeps only the RGB bytes.
                            subtitleText += "drawtext=text_shaping=1:fontfile=" + getFilesDir() + "/font/urdu1.ttf:fontsize=" + textSize + ":fontcolor='" + String.format("#%06X", (0xFFFFFF & subtitle.color)) + "':enable='between(t," + (subtitle.startTime / 1000.0) + "," + (subtitle.endTime / 1000.0) + ")':text='" + escapeDrawtext(subtitle.text) + "':boxcolor=0x000000AA:box=1:boxborderw=10:" + locationTop + "";
                        } else {
                            subtitleText += "drawtext=text_shaping=1:fontfile=" + getFilesDir() + "/font/urdu1.ttf:fontsize=" + textSize + ":fontcolor='" + String.format("#%06X", (0xFFFFFF & subtitle.color)) + "':enable='between(t," + (subtitle.startTime / 1000.0) + "," + (subtitle.endTime / 1000.0) + ")':text='" + escapeDrawtext(subtitle.text) + "':boxcolor=0x000000AA:box=1:boxborderw=10:" + locationTop + ",";
                        }
                    } else {
                        if (FileRegistry.files.indexOf(subtitle) == FileRegistry.files.size() - 1) {
                            subtitleText += "drawtext=text_shaping=1:fontfile=" + getFilesDir() + "/font/urdu1.ttf:fontsize=" + textSize + ":fontcolor='" + String.format("#%06X", (0xFFFFFF & subtitle.color)) + "':enable='between(t," + (subtitle.startTime / 1000.0) + "," + (subtitle.endTime / 1000.0) + ")':text='" + escapeDrawtext(subtitle.text) + "':boxcolor=0x000000AA:box=1:boxborderw=10:" + locationDown + "";
                        } else {
                            subtitleText += "drawtext=text_shaping=1:fontfile=" + getFilesDir() + "/font/urdu1.ttf:fontsize=" + textSize + ":fontcolor='" + String.format("#%06X", (0xFFFFFF & subtitle.color)) + "':enable='between(t," + (subtitle.startTime / 1000.0) + "," + (subtitle.endTime / 1000.0) + ")':text='" + escapeDrawtext(subtitle.text) + "':boxcolor=0x000000AA:box=1:boxborderw=10:" + locationDown + ",";
                        }
                    }
                }
                // Hard-coded export re-encodes the video through the drawtext chain with the
                // ultrafast preset and writes it to outputPath.
                mergeCommand = new String[]{"-i", videoPath, "-vf", subtitleText, "-preset", "ultrafast", outputPath};
            } else {
                // Soft-coded export copies the video, audio (if any) and subtitle streams, drops
                // data streams, and adds the SRT file as input 1. The per-stream options target index
                // subtitleStreamCount, which counts the subtitle streams already in the source.
                // That way mov_text and the language tag apply to the new stream, after the
                // existing ones.
                mergeCommand = new String[]{"-i", videoPath, "-sub_charenc", "UTF-8", "-i", srtPath, "-map", "0:v", "-map", "0:a?", "-map", "0:s?", "-map", "-0:d", "-c:s", "copy", "-c", "copy", "-movflags", "+faststart", "-map", "1", "-c:s:" + subtitleStreamCount + "", "mov_text", "-preset", "ultrafast", "-metadata:s:s:" + subtitleStreamCount + "", "language=" + subtitleLanguage + "", outputPath};
            }
            // Logs the full argument list so the exact command can be read back from the device
            // log.
            Log.d("CheckLog11Helloo", Arrays.asList(mergeCommand) + "");
            StringBuilder logBuilder = new StringBuilder();
            // These two Config fields are reassigned for the export, replacing the listeners
            // runFFmpeg assigned to them. The progress listener and the completion listener share
            // logBuilder.
            Config.c_4 = new FfmpegStatisticsListener(EditorActivity.this);
            Config.a = new FfmpegProgressListener(EditorActivity.this, logBuilder);
            ExportCompletionListener exportCompletionListener = new ExportCompletionListener(EditorActivity.this, logBuilder);
            // incrementAndGet gives each run a new id. The run is started on
            // AsyncTask.THREAD_POOL_EXECUTOR so it can go on in parallel with other tasks, off the
            // UI thread.
            long executionId = c.c.a.c_2.a.incrementAndGet();
            new c.c.a.a_2(executionId, mergeCommand, exportCompletionListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Puts every playback control into the paused state: play icon at full opacity, progress tick
     * removed, and i(false) called on secondaryPlayer and on player, the same call the play/pause
     * button uses on its pause path. The null checks let it run before the players exist.
     */
    public void pausePlayback() {
        playPauseButton.setImageResource(R.drawable.ic_play);
        playPauseButton.animate().alpha(1f).setDuration(1);
        handler.removeCallbacks(progressRunnable);
        if (secondaryPlayer != null) {
            secondaryPlayer.i(false);
        }
        if (playerView != null) {
            player.i(false);
        }
    }

    /**
     * Runs ffmpeg on the given arguments in the background and counts subtitle streams from its
     * log. It assigns both Config listener fields before starting, so log messages from this run
     * reach the counting listener.
     */
    public void runFFmpeg(String[] command) {
        Log.d("CheckLog11Helloo", Arrays.asList(command) + "");
        Config.c_4 = new c.c.a.j() {
            @Override
            public void a(c.c.a.i_2 subStatistics) {
            }
        };
        Config.a = new c.c.a.f_2() {
            @Override
            public void a(c.c.a.g_2 message) {
                Log.d("--CheckLogSubtiele--", message.c_4 + "");
                // Each log message containing "Subtitle:" adds one: a source listing two subtitle
                // streams yields 2, and the soft export then targets s:2 for the new stream. The
                // count keeps growing if more runs log such lines.
                if (message.c_4.contains("Subtitle:")) {
                    subtitleStreamCount = subtitleStreamCount + 1;
                }
            }
        };
        c.c.a.b_2 executionCallback = new c.c.a.b_2() {
            @Override
            public void a(long executionId, int i) {
            }
        };
        long executionId = c.c.a.c_2.a.incrementAndGet();
        new c.c.a.a_2(executionId, command, executionCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Escapes text for drawtext's text='...' inside the -vf chain: for the text expansion (\ and %),
     * then for the option list (\ ' and :), then for the chain, where a quote closes the quoted
     * part, an escaped quote follows and a new quote reopens it.
     */
    public static String escapeDrawtext(String text) {
        // Traced on "it's": the option stage gives it\'s, then the chain stage turns the quote
        // into '\'' and the result is it\'\''s. A colon becomes \: and a lone % ends as \\% after
        // the second backslash pass.
        String option = text.replace("\\", "\\\\").replace("%", "\\%")
                .replace("\\", "\\\\").replace("'", "\\'").replace(":", "\\:");
        return option.replace("'", "'\\''");
    }

    //============ For extract length in 00:00:00 format====================================================
    public static String formatDuration(long millisecond) {
        // Hours are omitted when zero, and minutes and seconds are always two digits: 65000 ms
        // gives "01:05" and 3725000 ms gives "01:02:05". Hours are not wrapped, so 36000000 ms
        // gives "10:00:00".
        long second = (millisecond / 1000) % 60;
        long minute = (millisecond / (1000 * 60)) % 60;
        long hour = (millisecond / (1000 * 60 * 60));
        return (hour == 0 ? "" : (hour < 10 ? String.valueOf("0" + hour) : String.valueOf(hour)) + ":") + (minute == 0 ? "00" : minute < 10 ? String.valueOf("0" + minute) : String.valueOf(minute)) + ":" + (second == 0 ? "00" : second < 10 ? String.valueOf("0" + second) : String.valueOf(second));
    }

    /**
     * Builds the 18 colour choices, in display order, for the ColorAdapter created in onCreate.
     */
    private void createColorList() {
        colorHexList = new ArrayList<>();
        colorHexList.add("#B61D38");
        colorHexList.add("#ADB1B7");
        colorHexList.add("#CF6B23");
        colorHexList.add("#D3D7DA");
        colorHexList.add("#DAAF21");
        colorHexList.add("#EAECED");
        colorHexList.add("#3EC1AB");
        colorHexList.add("#FF4842");
        colorHexList.add("#2FA6EC");
        colorHexList.add("#FF41F8");
        colorHexList.add("#593BD8");
        colorHexList.add("#4B67FF");
        colorHexList.add("#495360");
        colorHexList.add("#76BE00");
        colorHexList.add("#676E79");
        colorHexList.add("#01DD9A");
        colorHexList.add("#868D96");
        colorHexList.add("#A2007E");
    }

    /**
     * spanCount 2 with a horizontal orientation lays the colours out in two rows that scroll
     * sideways, spaced by R.dimen.rec_dimen.
     */
    private void setupColorRecycler() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.HORIZONTAL, false);
        colorRecycler.setLayoutManager(mLayoutManager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getApplicationContext(), R.dimen.rec_dimen);
        colorRecycler.addItemDecoration(itemDecoration);
    }

    private void setupSpeechRecognizer() {
        // The static resources must be set here, before applySubtitleStyle first runs, because it
        // converts the 10 dp margins with these display metrics.
        resources = getResources();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition uses free-form language in the device's default locale. The two silence
        // extras ask the service to end input after about one second of silence.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 1000L);
        recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 1000L);
    }

    /**
     * Binds every view and builds the saving dialog, then attaches the listeners that need no
     * video: the text watcher, the add, edit and remove text buttons, and the voice done button.
     * It must run before any code in onCreate that touches these fields.
     */
    private void findViews() {
        speechOverlay = (ConstraintLayout) findViewById(R.id.text_speech_overlay);
        speechStatusText = (TextView) findViewById(R.id.speed_text);
        doneSpeechText = (TextView) findViewById(R.id.done_text_speech);
        visualBarIcon = (ImageView) findViewById(R.id.visual_bar_audio);
        rippleMicIcon = (ImageView) findViewById(R.id.ripple_mic);
        closeVoiceIcon = (ImageView) findViewById(R.id.close_voice_type);
        durationText = (TextView) findViewById(R.id.durestionTime);
        currentTimeText = (TextView) findViewById(R.id.currentTime);
        editTextIcon = findViewById(R.id.edit_text_iv);
        addTextLayout = (LinearLayout) findViewById(R.id.add_text_ll);
        remainingText = (TextView) findViewById(R.id.remaining_text);
        editOptions = (LinearLayout) findViewById(R.id.edit_options);
        addTextIcon = findViewById(R.id.add_text_iv);
        editTextLayout = (LinearLayout) findViewById(R.id.edit_text_ll);
        editTextIcon = findViewById(R.id.edit_text_iv);
        removeTextLayout = (LinearLayout) findViewById(R.id.remove_text_ll);
        editSubtitleButtonLayout = (LinearLayout) findViewById(R.id.editSubtitle_ll);
        removeTextIcon = findViewById(R.id.remove_text_iv);
        doneVoiceIcon = findViewById(R.id.done_voice_type);
        addTextOptions = (LinearLayout) findViewById(R.id.add_text_edit_text_option);
        textLayout = (RelativeLayout) findViewById(R.id.text_layout);
        softCodedLayout = (ConstraintLayout) findViewById(R.id.softCodedOption);
        hardCodedLayout = (ConstraintLayout) findViewById(R.id.hardCodedOption);
        editTabText = (TextView) findViewById(R.id.edit_txt);
        colorTabText = (TextView) findViewById(R.id.color_txt);
        formatTabText = (TextView) findViewById(R.id.format_txt);
        positionTabText = (TextView) findViewById(R.id.pos_txt);
        doneButton = (ImageView) findViewById(R.id.doneBtn);
        colorRecycler = (RecyclerView) findViewById(R.id.color_rec);
        editSubtitleBox = (LinearLayout) findViewById(R.id.edit_subtitle_box);
        subtitleEditText = (EditText) findViewById(R.id.dailogSubEdittext);
        micButton = (ImageView) findViewById(R.id.mic_button);
        languageEdit = (EditText) findViewById(R.id.languagename);
        editSubtitleIcon = findViewById(R.id.editSubtitle_iv);
        timeline = (Subtitle_TimeLine) findViewById(R.id.subtitleTitleview);
        codedButton = (Button) findViewById(R.id.coded);
        playPauseButton = (ImageView) findViewById(R.id.play_pause_btn);
        importSrtButton = (Button) findViewById(R.id.importsrt);
        subtitlePreview = (TextView) findViewById(R.id.subTitlePrev);
        addSubtitleButton = (TextView) findViewById(R.id.addSubtitle);
        saveOkText = (TextView) findViewById(R.id.save_ok);
        deleteGifIcon = (ImageView) findViewById(R.id.delete_gif);
        cancelSaveText = (TextView) findViewById(R.id.cancel_save);
        hardCodedRadio = findViewById(R.id.hardcodec_radio);
        softCodedRadio = findViewById(R.id.softcodec_radio);
        removeSubtitleDialogLayout = (LinearLayout) findViewById(R.id.remove_subtitle);
        deleteSubtitleLayout = (LinearLayout) findViewById(R.id.deleteSubtitle);
        okDeleteText = (TextView) findViewById(R.id.ok_delete);
        cancelDeleteText = (TextView) findViewById(R.id.cancel_delete);
        editSubtitleLayout = (LinearLayout) findViewById(R.id.editSubTitle);
        saveBottomLayout = (LinearLayout) findViewById(R.id.save_bottom);
        positionOptions = (LinearLayout) findViewById(R.id.position_options);
        positionTab = (LinearLayout) findViewById(R.id.position);
        doneOption = (LinearLayout) findViewById(R.id.done_option);
        textFormatTab = (LinearLayout) findViewById(R.id.text_format);
        textFormatOptions = (LinearLayout) findViewById(R.id.text_format_options);
        colorOptions = (LinearLayout) findViewById(R.id.color_option);
        recursiveOptions = (LinearLayout) findViewById(R.id.recurcive_option_view);
        playerView = (PlayerView) findViewById(R.id.videoPlace);
        colorLayout = (LinearLayout) findViewById(R.id.color);
        colorPickerIcon = (ImageView) findViewById(R.id.color_picker);
        boldIcon = (ImageView) findViewById(R.id.bold);
        italicIcon = (ImageView) findViewById(R.id.italic);
        underlineIcon = (ImageView) findViewById(R.id.underline);
        topIcon = (ImageView) findViewById(R.id.top);
        bottomIcon = (ImageView) findViewById(R.id.bottom);
        nextButton = (ImageView) findViewById(R.id.nextbtn);
        infoButton = (ImageView) findViewById(R.id.infobtn);
        backButton = (ImageView) findViewById(R.id.backbutton);
        dialog = new ProgressDialog(this);
        savingDialog = new Dialog(EditorActivity.this);
        // A window feature has to be requested before setContentView.
        savingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        savingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        savingDialog.setContentView(R.layout.saving_dailog);
        // Not cancelable, so back cannot dismiss the saving dialog while an export runs.
        savingDialog.setCancelable(false);
        savingText = savingDialog.findViewById(R.id.textView6);
        subtitleEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Reaching exactly 30 characters appends one newline. The append fires this
                // watcher again at 31, and the flag stops a second newline. Deleting below 30
                // re-arms it. Pasting past 30 in one step skips the exact-30 check.
                if (subtitleEditText.getText().length() == 30 && newlineInserted == false) {
                    subtitleEditText.append("\n");
                    newlineInserted = true;
                }
                if (subtitleEditText.getText().length() < 30 && newlineInserted == true) {
                    newlineInserted = false;
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Shows the live length against 60, for example "42/60"; the limit is shown only,
                // not enforced here.
                remainingText.setText(String.valueOf(charSequence.length()) + "/60");
            }
        });
        if (addTextLayout != null && addTextIcon != null) {
            addTextIcon.setSelected(true);
            // Pauses and clears the field, then checks the time from player.Z(). It refuses the
            // last 1000 ms of the video and any point too close to an existing subtitle, and
            // otherwise opens the speech overlay in add mode.
            addTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    player.i(false);
                    handler.removeCallbacks(progressRunnable);
                    playPauseButton.setImageResource(R.drawable.ic_play);
                    fadeIn(EditorActivity.this, playPauseButton, 1);
                    subtitleEditText.setText(null);
                    subtitleEditText.setHint("Add susbtitle here...");
                    if (player.Z() > (videoDuration - 1000)) {
                        Toast.makeText(EditorActivity.this, "you cant add subtitle to end of video", Toast.LENGTH_SHORT).show();
                    } else {
                        for (ColorSelection temp : FileRegistry.files) {
                            // The first test refuses an existing entry that starts within the next
                            // 1000 ms or is still running. The second refuses a point within 100
                            // ms after an entry. For an entry from 5000 to 8000, a value of 4500
                            // fails the first test and 8050 fails the second.
                            if ((player.Z() + 1000) > temp.startTime && player.Z() < temp.endTime) {
                                Toast.makeText(EditorActivity.this, "Minimum gap duration is 1 second.", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (player.Z() > temp.startTime - 100 && player.Z() < temp.endTime + 100) {
                                Toast.makeText(EditorActivity.this, "you can't add multiple subtitle at same position.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        isAddingNew = true;
                        speechOverlay.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        if (editTextLayout != null && editTextIcon != null) {
            // Seeks 10 ms past the selected subtitle's start so the strict window test in
            // seekToPosition finds and shows it. Then it opens the edit panels with the colour tab
            // preselected and hides the timeline.
            editTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentSubtitle != null) {

                        seekToPosition(currentSubtitle.startTime+10);

                        timeline.setCurrentTime(currentSubtitle.startTime+10);
                        timeline.invalidate();
                    }
                    resetEditTabs(EditorActivity.this);
                    editOptions.setVisibility(View.VISIBLE);
                    recursiveOptions.setVisibility(View.VISIBLE);
                    timeline.setVisibility(View.GONE);

                    addTextOptions.setVisibility(View.GONE);
                    colorLayout.setSelected(true);
                    colorOptions.setVisibility(View.VISIBLE);
                }
            });
        }
        if (removeTextLayout != null && removeTextIcon != null) {
            // Only opens the confirmation layout; okDeleteText performs the removal.
            removeTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeSubtitleDialogLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        // Same as the editSubtitleLayout handler set in onCreate: edit mode, current text copied
        // into the field, and the speech overlay opened.
        editSubtitleButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAddingNew = false;
                if (currentSubtitle != null) {
                    pausePlayback();
                    editSubtitleBox.setVisibility(View.VISIBLE);
                    addSubtitleButton.setVisibility(View.GONE);
                    subtitleEditText.setText(currentSubtitle.text);
                    speechOverlay.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(EditorActivity.this, "Select item", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The per-subtitle buttons start out not clickable; the progress tick, delete and done
        // option also set them back to not clickable.
        editTextLayout.setClickable(false);
        removeTextLayout.setClickable(false);
        editSubtitleButtonLayout.setClickable(false);
        if (doneVoiceIcon != null) {
            // Finishes voice or typed input. In add mode it creates a wrapped entry, clips it
            // against existing subtitles and seeks into it so it shows at once. In edit mode it
            // rewrites the wrapped text of currentSubtitle.
            doneVoiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isAddingNew) {
                        String typedText = subtitleEditText.getText().toString();
                        if (subtitleEditText.getText().toString().equals("")) {
                            Toast.makeText(EditorActivity.this, "please enter subtitle.", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            ColorSelection obj = new ColorSelection();
                            // Traced: for a 50-character text with spaces at 22 and 45, the first
                            // search starts at 20 and breaks at 22, and the next starts at 42 and
                            // breaks at 45.
                            StringBuilder updatedSubtitlePreview = new StringBuilder(typedText);
                            int index = 0;

                            // break the line at the first space after every 20 characters
                            while ((index = updatedSubtitlePreview.indexOf(" ", index + 20)) != -1) {
                                updatedSubtitlePreview.replace(index, index + 1, "\n");
                            }
                            obj.text = updatedSubtitlePreview.toString();

                            for (ColorSelection temp : FileRegistry.files) {

                                // A new subtitle is shortened when an existing one starts less
                                // than 3000 ms ahead, or when the position is already inside one.
                                // It then ends 100 ms before the nearest such start. For example, a
                                // position of 5000 with an existing start of 7000 gives 5000 to 6900.
                                if ((player.Z() + 3000) > temp.startTime && player.Z() < temp.endTime) {
                                    // On a conflict the start is player.Z() and the end is pulled
                                    // back to the earliest later start minus 100. Unlike the
                                    // normal path, the 3000 ms cap and the video end are not
                                    // applied here.
                                    obj.startTime = player.Z();
                                    obj.endTime = temp.startTime -100;
                                    for (ColorSelection other : FileRegistry.files) {
                                        if (other.startTime > obj.startTime && other.startTime - 100 < obj.endTime) {
                                            obj.endTime = other.startTime - 100;
                                        }
                                    }
                                    FileRegistry.files.add(obj);
                                    // Seeking 10 ms into the new entry makes the strict window
                                    // test pick it up, so the preview shows it straight away. The
                                    // return skips the shared close code, so the overlay is closed
                                    // and the keyboard hidden here.
                                    seekToPosition(obj.startTime+10);
                                    speechOverlay.setVisibility(View.GONE);
                                    hideKeyboard(EditorActivity.this, EditorActivity.this);
                                    return;
                                }
                            }

                            // With no conflict the entry lasts 3000 ms, or runs to the video's end
                            // when less remains: at 58500 in a 60000 ms video it spans 58500 to
                            // 60000.
                            if ((player.Z() + 3000) > videoDuration) {
                                obj.startTime = player.Z();
                                obj.endTime = videoDuration;
                            } else {
                                obj.startTime = player.Z();
                                obj.endTime = player.Z() + 3000;
                            }
                            FileRegistry.files.add(obj);
                            seekToPosition(obj.startTime+10);

                        }

                    } else {
                        String typedText = subtitleEditText.getText().toString();
                        StringBuilder updatedSubtitlePreview = new StringBuilder(typedText);
                        int index = 0;

                        while ((index = updatedSubtitlePreview.indexOf(" ", index + 20)) != -1) {
                            updatedSubtitlePreview.replace(index, index + 1, "\n");
                        }
                        // The stored text gets the line breaks, while the preview is set to the
                        // unwrapped field text; the next refresh of the preview shows the wrapped
                        // version.
                        FileRegistry.files.get(FileRegistry.files.indexOf(currentSubtitle)).text = updatedSubtitlePreview.toString();
                        subtitlePreview.setText(subtitleEditText.getText().toString());

                    }
                    speechOverlay.setVisibility(View.GONE);
                    hideKeyboard(EditorActivity.this, EditorActivity.this);
                }
            });
        }
    }

    /**
     * Uses the decor view's window token so the keyboard hides whichever view holds focus. It
     * returns silently for a null context or a context without a window.
     */
    public static void hideKeyboard(EditorActivity activity, Activity context) {
        if (context == null || context.getWindow() == null) {
            return;
        }
        context.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    /**
     * Builds the source the main player plays from the given URI, with "exo-demo" passed to g0.D.
     * It also stores the result in the mediaSource field before returning it.
     */
    public final m0 createMediaSource(Uri uri) {
        x dataSourceFactory =
                new x(this, g0.D(this, "exo-demo"));
        f_2 extractorsFactory = new f_2();
        p mediaSourceFactory = new p(extractorsFactory);
        t loadErrorHandlingPolicy = new t();
        z sampleStreamItem = new z();
        b2 mediaI = b2.b(uri);
        Objects.requireNonNull(mediaI.g);
        mediaSource = new s0(mediaI, dataSourceFactory,
                mediaSourceFactory, loadErrorHandlingPolicy.b(mediaI), sampleStreamItem,
                1048576, null);
        return mediaSource;
    }

    /**
     * Uppercases only the first character and leaves the rest as is: "abc" becomes "Abc". Null or
     * empty input gives "", and text that already starts with an uppercase letter comes back
     * unchanged.
     */
    public final String capitalize(String string) {
        if (string == null || string.length() == 0)
            return "";
        char first = string.charAt(0);
        if (Character.isUpperCase(first))
            return string;
        return Character.toUpperCase(first) + string.substring(1);
    }

    /**
     * Masks off the alpha byte and prints six uppercase hex digits: 0x80FF8800 gives "#FF8800".
     */
    public String toHexColor(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Avoids repeating the maker when the model string already begins with it: a maker "abc" with
     * model "abc 5" gives "Abc 5", and with model "Z9" gives "Abc Z9".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer))
            return capitalize(model);
        return capitalize(manufacturer) + " " + model;
    }


    /**
     * Reads the time= field from an ffmpeg log line and turns it into a percentage of duration
     * given in milliseconds. The factor 100000 combines seconds-to-milliseconds with the 100 for
     * percent. It returns 0 when the line has no time field or the duration is 0.
     */
    public int parseProgress(String line, long duration) {
        // The lookbehind matches the digits, colons and dots right after "time=", so
        // "time=00:01:05.50" yields "00:01:05.50".
        Pattern timePattern = Pattern.compile("(?<=time=)[\\d:.]*");
        String hms = new Scanner(line).findWithinHorizon(timePattern, 0);
        int percent = 0;
        if (hms != null) {
            String[] hmsSplit = hms.split(":");
            if (duration != 0) {
                // Traced: 00:00:05.00 against a 10000 ms duration gives 5 / 10000 * 100000 = 50.
                percent = (int) (((Integer.parseInt(hmsSplit[0]) * 3600 + Integer.parseInt(hmsSplit[1]) * 60 + Float.parseFloat(hmsSplit[2])) / duration) * 100000);
            }
        }
        return percent;
    }

    /**
     * Formats a millisecond offset as an SRT timestamp; using UTC keeps the local time zone from
     * shifting it. For example, 3723004 gives "01:02:03,004".
     */
    public String formatSrtTime(long timeInMillis) {
        Date date = new Date(timeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss,SSS");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    /**
     * Reads the first frame to get the video's pixel size and chooses videoLayoutParams from the
     * orientation. Landscape and square videos fill the width and wrap the height; portrait videos
     * wrap the width and fill the height. On failure the earlier values are kept and only a log
     * line is written.
     */
    public final void loadVideoDimensions(Uri inputUri) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this, inputUri);
            Bitmap thumbnail = mediaMetadataRetriever.getFrameAtTime();
            videoWidth = thumbnail.getWidth();
            videoHeight = thumbnail.getHeight();
            mediaMetadataRetriever.release();
            if (videoWidth > videoHeight) {
                videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (videoWidth < videoHeight ) {
                videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            if (videoWidth == videoHeight ) {
                videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }


        } catch (RuntimeException | IOException re) {
            Log.e("MediaMetadataRetriever", "- Failed to rotate the video");
        }
    }


    /**
     * Runtime permission requests exist only from API 23 (M); below that the permission is granted
     * at install time, so nothing is requested.
     */
    private void requestForPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
        }
    }


    /**
     * Only confirms a grant with a toast. The mic overlay is not opened here, so the user taps the
     * mic again after granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the progress tick when the screen is no longer visible, and pauses a playing
        // video, which onRestart plays on. handler is null if the video never loaded.
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
            resumeOnRestart = player != null && player.w();
            if (resumeOnRestart) {
                pausePlayback();
            }
        }
    }

    /**
     * performClick runs the play/pause button's normal play path. If an edit panel is open, that
     * path shows "Finish text edit first" instead of resuming. The flag is cleared first so a
     * single stop causes at most one resume.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (resumeOnRestart) {
            resumeOnRestart = false;
            playPauseButton.performClick();
        }
    }


}
