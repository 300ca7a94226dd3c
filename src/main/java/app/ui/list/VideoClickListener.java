/*
 * Opens the editor for the tapped video by passing its path as the "videoPath" extra; the picking
 * screen stays on the back stack because nothing finishes it.
 */
package app.ui.list;

import android.content.Intent;
import android.view.View;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;

public class VideoClickListener implements View.OnClickListener
{
    public final VideoSelectAdapter adapter;
    public final int position;

    public VideoClickListener(VideoSelectAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.context, EditorActivity.class);
        intent.putExtra("videoPath", adapter.videos.get(position).path);
        adapter.context.startActivity(intent);
    }
}
