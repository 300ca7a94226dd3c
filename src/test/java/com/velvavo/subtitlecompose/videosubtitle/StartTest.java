/*
 * Starts the app under Robolectric. After consent, startApp must reach a MainActivity that has its
 * pick_video view, and that activity's view tree is printed to the test output. The second test
 * creates androidx.startup's InitializationProvider and then counts the AppOpenAdManager's "not
 * ready yet" log lines as ad asks. It expects one ask at launch, one when the splash returns from
 * the background, and one when the splash timer ends and opens MainActivity.
 */
package com.velvavo.subtitlecompose.videosubtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.startup.InitializationProvider;

import com.velvavo.subtitlecompose.videosubtitle.Activities.Anim_SplashActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The launcher's splash runs out and MainActivity opens (also the README's start command);
 * coming to the foreground on the splash asks the app-open ad manager.
 */
public class StartTest extends AppTestCase {

    @Test
    public void splashOpensMainActivity() {
        consentGiven();
        MainActivity main = startApp();
        assertNotNull(main.findViewById(R.id.pick_video));
        System.out.println("Started: " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView(), "");
    }

    @Test
    public void returningToForegroundOnSplashAsksAdManager() {
        consentGiven();
        // The provider is built by hand with the app's startup authority, so that androidx.startup
        // runs the app's initializers before the splash starts.
        Robolectric.buildContentProvider(InitializationProvider.class)
                .create("com.velvavo.subtitlecompose.videosubtitle.androidx-startup");
        ActivityController<Anim_SplashActivity> splash = Robolectric.buildActivity(Anim_SplashActivity.class).setup();
        idle(100);
        // In the test environment the first ask fails, which the "No fill." log line below
        // confirms.
        assertEquals(1, adAsks());
        assertTrue(ShadowLog.getLogsForTag("AppOpenAdManager").stream()
                .anyMatch(l -> l.msg.equals("onAdFailedToLoad: No fill.")));
        splash.pause().stop();
        idle(1000); // the process goes to the background
        splash.restart().resume();
        assertEquals(2, adAsks());
        idle(3000);
        assertEquals(3, adAsks()); // the timer's own ask, which opens MainActivity
        next(splash.get(), MainActivity.class);
    }

    /**
     * Each ask that finds no loaded ad logs "The app open ad is not ready yet.", so the count of
     * that line is the number of asks; the logs accumulate, which gives the running totals 1, 2
     * and 3.
     */
    private static long adAsks() {
        return ShadowLog.getLogsForTag("AppOpenAdManager").stream()
                .filter(l -> l.msg.equals("The app open ad is not ready yet.")).count();
    }

    /**
     * Prints the tree depth first, indenting two more spaces per level, and shows each view's
     * resource entry name after '#' when it has an id.
     */
    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
