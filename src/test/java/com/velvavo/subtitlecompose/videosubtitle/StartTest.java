package com.velvavo.subtitlecompose.videosubtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velvavo.subtitlecompose.videosubtitle.Activities.MainActivity;

import org.junit.Test;

/** Job 1: the launcher's splash runs out and MainActivity opens. Also the README's start command. */
public class StartTest extends AppTestCase {

    @Test
    public void splashOpensMainActivity() {
        consentGiven();
        MainActivity main = startApp();
        assertNotNull(main.findViewById(R.id.pick_video));
        System.out.println("Started: " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView(), "");
    }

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
