/*
 * End-to-end checks of the MyCreation screen on ffmpeg-made exports: newest-first order shown
 * through the duration labels, opening the preview, the empty state, long-press and select-all
 * selection with batch delete, and each item's share and remove menu entries.
 */
package com.velvavo.subtitlecompose.videosubtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavo.subtitlecompose.videosubtitle.Activities.MyCreation;
import com.velvavo.subtitlecompose.videosubtitle.Activities.Preview_Video;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** My Creation lists the exports; selection, deletion and each item's menu. */
public class CreationsTest extends CreationTestCase {

    private static String text(MyCreation creations, int position) {
        // The type witness is needed because V cannot be inferred when getText() is called
        // straight on the result.
        return CreationsTest.<TextView>item(creations, position, R.id.recycleview_text).getText().toString();
    }

    private static int visibility(MyCreation creations, int id) {
        return creations.findViewById(id).getVisibility();
    }

    @Test
    public void listsCreationsNewestFirstAndTapOpensPreview() throws Exception {
        long now = System.currentTimeMillis();
        // The two durations tell the rows apart: the newer, 4 s export must come first.
        makeCreation("older", 2, now - 60_000);
        makeCreation("newer", 4, now);
        MyCreation creations = openMyCreation();
        assertEquals(View.GONE, visibility(creations, R.id.EmptyState));
        assertEquals("Long press to select", ((TextView) creations.findViewById(R.id.long_to_select)).getText().toString());
        assertEquals("00:04", text(creations, 0));
        assertEquals("00:02", text(creations, 1));

        item(creations, 0, R.id.videoitem).performClick();
        Preview_Video preview = next(creations, Preview_Video.class);
        assertEquals("00:04", ((TextView) preview.findViewById(R.id.totalDuration)).getText().toString());
        // Opening the preview also finishes MyCreation.
        assertTrue(creations.isFinishing());
    }

    @Test
    public void withoutCreationsShowsEmptyState() {
        MyCreation creations = openMyCreation();
        // The folder exists even when nothing was exported.
        assertTrue(myCreationDir().isDirectory());
        // findVideos on a folder that does not exist returns an empty list.
        assertTrue(creations.findVideos(new File(myCreationDir(), "unlistable")).isEmpty());
        assertEquals(View.VISIBLE, visibility(creations, R.id.EmptyState));
        for (int id : new int[]{R.id.recyclerView, R.id.delete_video, R.id.select_all, R.id.long_to_select}) {
            assertEquals(View.GONE, visibility(creations, id));
        }
    }

    @Test
    public void longPressSelectAllAndDeleteSelected() throws Exception {
        long now = System.currentTimeMillis();
        File a = makeCreation("a", 2, now - 60_000), b = makeCreation("b", 3, now);
        MyCreation creations = openMyCreation();
        creations.findViewById(R.id.delete_video).performClick();
        // With nothing selected, delete only shows this toast and keeps the confirm panel hidden.
        assertEquals("please select video ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(creations, R.id.remove_video));

        // A finger held on the first item past the long-press timeout, then lifted.
        View first = item(creations, 0, R.id.videoitem);
        // obtain takes down time, event time, action, x, y and meta state; the press lands at (10,
        // 10) within the item.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Looper time beyond the long-press timeout lets the view's pending long-click run before
        // the finger lifts.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, item(creations, 0, R.id.selected).getVisibility());
        assertEquals(View.GONE, item(creations, 1, R.id.selected).getVisibility());
        // While selecting, the other item's more button is hidden.
        assertEquals(View.GONE, item(creations, 1, R.id.videomore).getVisibility());
        creations.findViewById(R.id.select_all).performClick();
        assertTrue(creations.findViewById(R.id.select_all).isSelected());
        // select_all turns on its own selected state and marks every item.
        assertEquals(View.VISIBLE, item(creations, 1, R.id.selected).getVisibility());

        creations.findViewById(R.id.delete_video).performClick();
        assertEquals(View.VISIBLE, visibility(creations, R.id.remove_video));
        // Confirming deletes both files, closes the panel and leaves an empty list.
        creations.findViewById(R.id.ok_delete).performClick();
        assertFalse(a.exists() || b.exists());
        assertEquals(View.GONE, visibility(creations, R.id.remove_video));
        assertEquals(View.VISIBLE, visibility(creations, R.id.EmptyState));
    }

    private static void menu(MyCreation creations, int item) {
        // Row 0 is the newest export.
        CreationsTest.item(creations, 0, R.id.videomore).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow's listener is called directly with the item, so the popup never has to be
        // shown or tapped.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void itemMenuSharesAndRemovesAfterConfirm() throws Exception {
        long now = System.currentTimeMillis();
        makeCreation("old", 2, now - 60_000);
        File latest = makeCreation("latest", 3, now);
        MyCreation creations = openMyCreation();
        menu(creations, R.id.share_video);
        // The share goes out as a chooser whose EXTRA_INTENT holds the real intent, and its stream
        // must be the FileProvider Uri of the newest file.
        Intent share = shadowOf(creations).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileProvider.getUriForFile(app, AUTHORITY, latest), share.getParcelableExtra(Intent.EXTRA_STREAM));

        menu(creations, R.id.remove_video);
        // The latest dialog is the remove confirmation: cancel_btn closes it without deleting, and
        // exit_btn deletes.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel_btn).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(latest.exists());
        menu(creations, R.id.remove_video);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
        assertFalse(latest.exists());
        // Only "old" is left, recognisable by its 2 s duration.
        assertEquals(1, ((RecyclerView) creations.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("00:02", text(creations, 0));
    }
}
