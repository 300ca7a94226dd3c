/*
 * Drives the app's first screen through Robolectric: the one-time data consent screen and the
 * answers it stores, the overflow menu's privacy page, share chooser and rate dialog, and the two
 * buttons that ask for runtime permissions before opening SelectVideo or MyCreation. Each test
 * starts the app with the inherited startApp. Most tests call consentGiven first; without it, the
 * first start opens DataAccessPolicy, as the two consent tests show. Permission dialogs are
 * answered through the answer helper, which expects exactly one started intent with the request
 * action and feeds the results back in the order the names were asked. Preferences are read back
 * by file name to check what each path stored.
 */
package com.velvavo.subtitlecompose.videosubtitle;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.velvavo.subtitlecompose.videosubtitle.Activities.DataAccessPolicy;
import com.velvavo.subtitlecompose.videosubtitle.Activities.MainActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.MyCreation;
import com.velvavo.subtitlecompose.videosubtitle.Activities.Privacypolicy;
import com.velvavo.subtitlecompose.videosubtitle.Activities.SelectVideo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;

/** The main screen: consent, the menu, and pick video / My Creation with their permissions. */
public class MainScreenTest extends AppTestCase {
    /**
     * Action of the intent recorded when the activity asks for runtime permissions; the tests use
     * it to tell a permission request apart from a real screen.
     */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED, DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Reads a private preferences file by name, so the checks see exactly what the app wrote to
     * that file.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void consentAgreeIsStoredAndNotAskedAgain() {
        // With no stored consent, the first start launches DataAccessPolicy as its next activity.
        MainActivity main = startApp();
        DataAccessPolicy policy = next(main, DataAccessPolicy.class);
        policy.findViewById(R.id.agree_btn).performClick();
        assertTrue(policy.isFinishing());
        // The defaults passed here are the opposite of the expected values, so a missing key fails
        // the check.
        assertTrue(prefs("FFMPEG_LOG_FLAG").getBoolean("agreeForLog", false));
        assertTrue(prefs("FFMPEG_LOG_FLAG").getBoolean("isAsked", false));
        // A second start after agreeing launches nothing further, which shows the stored answer
        // keeps the consent screen from coming back.
        assertNull(shadowOf(startApp()).getNextStartedActivity());
    }

    @Test
    public void consentBackStoresNothingAndDisagreeStoresFalse() {
        DataAccessPolicy policy = next(startApp(), DataAccessPolicy.class);
        // Backing out is not an answer: no isAsked key is written, so the next start shows the
        // consent screen again.
        policy.onBackPressed();
        assertFalse(prefs("FFMPEG_LOG_FLAG").contains("isAsked"));
        policy = next(startApp(), DataAccessPolicy.class); // asked again
        policy.findViewById(R.id.disagree_btn).performClick();
        // The default is true here, so only an explicitly stored false passes; isAsked is still
        // set, so a refusal is remembered just like an agreement.
        assertFalse(prefs("FFMPEG_LOG_FLAG").getBoolean("agreeForLog", true));
        assertTrue(prefs("FFMPEG_LOG_FLAG").getBoolean("isAsked", false));
    }

    /** Opens the main menu with the "more" button and taps the item. */
    private void menu(MainActivity main, int item) {
        // The popup is built when the more button is clicked, so it can only be fetched from
        // ShadowPopupMenu afterwards; calling its item listener with the found item replaces a tap
        // inside the popup.
        main.findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void menuPrivacyInviteAndRateNow() throws Exception {
        consentGiven();
        MainActivity main = startApp();
        menu(main, R.id.privacy_policy);
        Privacypolicy privacy = next(main, Privacypolicy.class);
        WebView web = privacy.findViewById(R.id.privacypolicyweb);
        // The next line checks that the bundled asset exists and holds markup, because the URL
        // assertion alone would still pass if the asset were missing.
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(new String(app.getAssets().open("privacypolicy.html").readAllBytes()).contains("<"));

        menu(main, R.id.action_invite);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text sits inside the chooser as its EXTRA_INTENT, so it is unwrapped before
        // the text is compared.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download Video Subtitles- https://play.google.com/store/apps/details?id="
                + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        menu(main, R.id.action_rate);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.rate_now).performClick();
        // Rate now closes the dialog and then launches the market URL for this package name.
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        // After one start and one Rate now, both counters in app_rater read 2; the next test
        // checks how Never and Not now move their own counters.
        assertEquals(2, prefs("app_rater").getInt("rate_count", 0));
        assertEquals(2, prefs("app_rater").getInt("total_launch_count", 0));
    }

    @Test
    public void rateNeverAndNotNowKeepTheirCounters() throws Exception {
        consentGiven();
        MainActivity main = startApp();
        menu(main, R.id.action_rate);
        ShadowDialog.getLatestDialog().findViewById(R.id.never).performClick();
        // The first rate answer writes first_launch_date_time, and later answers must leave it
        // unchanged.
        long first = prefs("app_rater").getLong("first_launch_date_time", 0);
        assertTrue(first > 0);
        // Lets the clock move on, so the later launch_date_time is strictly greater than the first
        // timestamp in the last assertion.
        Thread.sleep(20);
        menu(main, R.id.action_rate);
        ShadowDialog.getLatestDialog().findViewById(R.id.not_now).performClick();
        SharedPreferences rater = prefs("app_rater");
        // Two answers, Never and then Not now, leave never_count at 2 and total_launch_count at 3.
        // rate_count is never written because Rate now was not chosen.
        assertEquals(2, rater.getInt("never_count", 0));
        assertEquals(3, rater.getInt("total_launch_count", 0));
        assertFalse(rater.contains("rate_count"));
        assertEquals(first, rater.getLong("first_launch_date_time", 0));
        assertTrue(rater.getLong("launch_date_time", 0) > first);
    }

    @Test
    public void pickVideoAsksPermissionsThenOpensSelectVideo() throws Exception {
        consentGiven();
        MainActivity main = startApp();
        main.findViewById(R.id.pick_video).performClick();
        // Clicking without granted permissions makes the activity request them. The request code
        // and the ordered list of names are pinned exactly, because answer replies in that same
        // order.
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1812, request.requestCode);
        String[] asked = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO};
        assertArrayEquals(asked, request.requestedPermissions);
        // The permissions are granted at the package level as well as in the reply, so any later
        // self-check also sees them as granted.
        shadowOf(app).grantPermissions(asked);
        answer(main, GRANTED, GRANTED, GRANTED);
        // SelectVideo opens only after all three permissions are granted, and by then the bundled
        // font has been copied byte for byte into the app's files directory.
        next(main, SelectVideo.class);
        assertArrayEquals(app.getAssets().open("font/urdu1.ttf").readAllBytes(),
                Files.readAllBytes(new File(app.getFilesDir(), "font/urdu1.ttf").toPath()));
    }

    @Test
    public void myCreationNeedsOnlyStorageAndDenialOpensNothing() {
        consentGiven();
        MainActivity main = startApp();
        main.findViewById(R.id.my_creation).performClick();
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // My Creation asks only for the two storage permissions, under a request code of its own.
        assertEquals(1814, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Denying both leaves the activity where it is, and no next screen is started.
        answer(main, DENIED, DENIED);
        assertNull(shadowOf(main).getNextStartedActivity());

        // With storage granted up front, the click opens MyCreation at once with fromMain set to
        // yes, and no permission request comes first.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.my_creation).performClick();
        assertEquals("yes", next(main, MyCreation.class).getIntent().getStringExtra("fromMain"));
        // Pick video still lacks RECORD_AUDIO, so it sends a fresh request under its own code,
        // which shows up as a started intent with the request action.
        main.findViewById(R.id.pick_video).performClick(); // the microphone is still missing
        assertEquals(1812, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(REQUEST, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** Only the system's permission dialog opened; the person answers it. */
    private static void answer(MainActivity main, int... results) {
        // The request must be the only started intent; asserting that none follow proves the click
        // opened no screen before the answer.
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(REQUEST, asked.getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The reply carries the same permission names as the request plus one result per name, in
        // the order of the varargs given to this helper.
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(names, asked.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void copyAssetsCopiesOnceAndFailsOnMissingAsset() throws Exception {
        File fonts = new File(app.getFilesDir(), "font");
        // The first copy of the font folder into an empty target returns true.
        assertTrue(MainActivity.copyAssets(app, "font", fonts.getPath()));
        File font = new File(fonts, "urdu1.ttf");
        Files.write(font.toPath(), new byte[]{1, 2, 3});
        // A second copy finds the file already there: it returns false and leaves the overwritten
        // bytes as they are, so existing files are not replaced.
        assertFalse(MainActivity.copyAssets(app, "font", fonts.getPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(font.toPath()));

        File missing = new File(app.getFilesDir(), "none.ttf");
        // A single asset path that does not exist returns false and creates no file at the target.
        assertFalse(MainActivity.copyAssets(app, "font/none.ttf", missing.getPath()));
        assertFalse(missing.exists());
    }
}
