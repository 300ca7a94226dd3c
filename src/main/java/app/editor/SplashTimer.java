/*
 * Counts down on the splash screen. When time runs out, it asks the app-open ad manager to show
 * its ad, and the completion listener then starts MainActivity. onTick is empty, so only the end
 * of the countdown matters.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import com.velvavo.subtitlecompose.videosubtitle.Activities.Anim_SplashActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.MainActivity;
import com.velvavo.subtitlecompose.videosubtitle.MyApplication;

public class SplashTimer extends CountDownTimer {

    public final Anim_SplashActivity activity;

    public SplashTimer(Anim_SplashActivity activity, long totalTimeInMillis, long intervalInMillis) {
        super(totalTimeInMillis, intervalInMillis);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        MyApplication app = activity.app;
        MyApplication.OnShowAdCompleteListener listener = new MyApplication.OnShowAdCompleteListener() {
            @Override
            public void onAdComplete() {
                final Intent i = new Intent(activity, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            }
        };
        Activity currentActivity = app.currentActivity;

        // The ad is requested only while the splash activity is the app's current one. Otherwise
        // onFinish starts nothing, and MainActivity is not opened from here.
        if (currentActivity instanceof Anim_SplashActivity) {
            app.appOpenAdManager.showAd(activity,
                    listener);
        }

    }

}
