/*
 * Shows a title-less dialog from a caller-supplied layout and wires its three buttons by id. Each
 * button first records the answer through answer(), then dismisses the dialog; "rate now" also
 * opens this package's store page, trying the market: scheme first and the https address when no
 * app handles it.
 */
package app.file.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Window;

/**
 * The "rate us" dialog. Each answer is kept in the "app_rater" preferences that decide when the
 * preview screen asks again: the time of the first and of the latest answer, and counts that start
 * at 1 (answers, "never" and "rate now").
 */
public class RateDialog {

    /**
     * The three ids must name views inside layout, since each findViewById result is used without
     * a null check.
     */
    public static void show(final Activity activity, int layout, int neverId, int notNowId, int rateNowId, boolean cancelable) {
        final SharedPreferences prefs = activity.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.findViewById(neverId).setOnClickListener(v -> {
            answer(prefs, "never_count");
            dialog.dismiss();
        });
        dialog.findViewById(notNowId).setOnClickListener(v -> {
            // A null counter updates only the timestamps and the total count.
            answer(prefs, null);
            dialog.dismiss();
        });
        dialog.findViewById(rateNowId).setOnClickListener(v -> {
            answer(prefs, "rate_count");
            dialog.dismiss();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        });
        dialog.show();
    }

    private static void answer(SharedPreferences prefs, String counter) {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        // Zero means nothing was stored yet, so the first answer's time is written once and then
        // kept.
        if (prefs.getLong("first_launch_date_time", 0) == 0) {
            editor.putLong("first_launch_date_time", now);
        }
        editor.putLong("launch_date_time", now);
        // Counts read as 1 when absent, so on fresh preferences a "never" answer stores
        // total_launch_count 2 and never_count 2.
        editor.putInt("total_launch_count", prefs.getInt("total_launch_count", 1) + 1);
        if (counter != null) {
            editor.putInt(counter, prefs.getInt(counter, 1) + 1);
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }
}
