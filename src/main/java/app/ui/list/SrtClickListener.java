/*
 * Returns the tapped subtitle file's absolute path under the "srt_path" extra with RESULT_OK and
 * closes the screen; the adapter's context must be an Activity or the cast fails.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class SrtClickListener implements View.OnClickListener
{
    public final SrtAdapter adapter;
    public final int position;

    public SrtClickListener(SrtAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.putExtra("srt_path", adapter.files.get(position).getAbsolutePath());
        ((Activity) adapter.context).setResult(Activity.RESULT_OK, intent);
        ((Activity) adapter.context).finish();
    }
}
