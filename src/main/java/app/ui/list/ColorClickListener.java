/*
 * Handles a tap on a color swatch. It records the tapped index as the adapter-wide selection,
 * parses that row's color into the editor's current subtitle and passes the subtitle to
 * applySubtitleStyle. It then refreshes every row.
 */
package app.ui.list;

import android.graphics.Color;
import android.view.View;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;

public class ColorClickListener implements View.OnClickListener
{
    public final ColorAdapter adapter;
    public final int position;

    public ColorClickListener(ColorAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        int selected = ColorAdapter.selectedPosition = position;
        String color = adapter.colors.get(selected);
        EditorActivity.currentSubtitle.color = Color.parseColor(color);
        EditorActivity.currentSubtitle.position = position;
        EditorActivity.applySubtitleStyle(EditorActivity.currentSubtitle);
        // A full refresh is needed because the previously selected row, wherever it is, must hide
        // its icon.
        adapter.notifyDataSetChanged();
    }
}
