/*
 * Handles a tap on a saved video's thumbnail. In selection mode it toggles that item's selection
 * and keeps the flag, the adapter's selectedItems and the select-all icon in step. Otherwise it
 * opens the video in the preview screen with its matching subtitle file and closes the list.
 */
package app.ui.list;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.velvavo.subtitlecompose.videosubtitle.Activities.MyCreation;
import com.velvavo.subtitlecompose.videosubtitle.Activities.Preview_Video;

import java.io.File;

public class CreationClickListener implements View.OnClickListener
{
    public final CreationAdapter adapter;
    public final int position;

    public CreationClickListener(CreationAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if (CreationAdapter.selectionMode)
        {
            if (adapter.items.get(position).selected)
            {
                adapter.items.get(position).selected = false;
                adapter.selectedItems.remove(adapter.items.get(position));

                // Deselecting the last item ends selection mode, and the full refresh brings the
                // menu button back on every row; otherwise only this row is rebound.
                if (adapter.selectedItems.size() == 0)
                {
                    CreationAdapter.selectionMode = false;
                    adapter.notifyDataSetChanged();
                } else
                {
                    adapter.notifyItemRangeChanged(position, 1);
                }

            } else
            {
                adapter.items.get(position).selected = true;
                adapter.selectedItems.add(adapter.items.get(position));
                adapter.notifyItemRangeChanged(position, 1);
            }

            // Example: with 5 items, selecting the fifth makes the two sizes equal and marks all
            // as selected; any later deselection sets it back to false.
            if (adapter.selectedItems.size() == adapter.getItemCount())
            {
                CreationAdapter.allSelected = true;
                ImageView selectAll = MyCreation.selectAll;
                // The select-all icon is a static view on the list screen and may be null, so it
                // is updated only when present.
                if (selectAll != null) selectAll.setSelected(true);
            } else
            {
                CreationAdapter.allSelected = false;
                ImageView selectAll = MyCreation.selectAll;
                if (selectAll != null) selectAll.setSelected(false);
            }
        } else
        {
            String videoPath = adapter.items.get(position).path;
            File videoFile = new File(videoPath);
            File srtFetchDir = new File(adapter.activity.getFilesDir(), "SrtFiles");
            // The subtitle path is derived, not checked: video "clip.mp4" maps to
            // "SrtFiles/clip.srt" under the app's files directory. Every ".mp4" in the name is
            // replaced, and a name without one keeps its own extension.
            File srtFile = new File(srtFetchDir, videoFile.getName().replace(".mp4", ".srt"));
            Intent intent = new Intent(adapter.activity, Preview_Video.class);
            intent.putExtra("videoPath", videoPath);
            intent.putExtra("srtpath", srtFile.getAbsolutePath());
            intent.putExtra("hardCoded", true);
            intent.putExtra("fromMyCreation", true);
            adapter.activity.startActivity(intent);
            adapter.activity.finish();
        }
    }
}
