/*
 * Opens a popup menu from a saved video's more button, offering two actions. Remove shows a custom
 * confirmation dialog whose delete button goes to DeleteFileListener with the video path. A
 * ConfirmListener handed through ActionContext drops the row from the adapter when it reports
 * true. Share sends the file to other apps through a FileProvider content URI.
 */
package app.ui.list;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.file.ui.ActionContext;
import app.file.ui.ConfirmListener;
import app.file.ui.DeleteFileListener;
import app.file.ui.DismissListener;

import com.velvavo.subtitlecompose.videosubtitle.R;

import java.io.File;

public class CreationMenuListener implements View.OnClickListener
{
    public final CreationAdapter adapter;
    public final int position;

    public CreationMenuListener(CreationAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        PopupMenu popupMenu = new PopupMenu(adapter.activity, v);
        popupMenu.inflate(R.menu.preview_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId())
                {
                    case R.id.remove_video:
                    {
                        // The ConfirmListener runs later, after the dialog's buttons act. On true
                        // it removes the item at the captured position, reports the shortened list
                        // through the adapter's callback, and rebinds every row so each listener
                        // gets its new position.
                        ActionContext actionContext = new ActionContext(adapter.activity, new ConfirmListener()
                        {
                            @Override
                            public void onConfirm(Boolean bool)
                            {
                                if (bool)
                                {
                                    adapter.items.remove(position);
                                    adapter.callback.onItemsChangeCallback(adapter.items);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        // The path is read now, when the menu item is chosen, and passed to the
                        // delete button's listener.
                        String videoPath = adapter.items.get(position).path;
                        Dialog dialog = new Dialog(actionContext.context);
                        // Window features must be requested before setContentView, so this order
                        // is required.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // A transparent window background lets only the inflated layout's own
                        // background show, instead of the default dialog frame.
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setContentView(R.layout.delete_confirm_mycreation);
                        TextView cancelButton = dialog.findViewById(R.id.cancel_btn);
                        TextView deleteButton = dialog.findViewById(R.id.exit_btn);
                        cancelButton.setOnClickListener(new DismissListener(actionContext, dialog));
                        deleteButton.setOnClickListener(new DeleteFileListener(actionContext, dialog, videoPath));
                        dialog.show();

                        return true;
                    }

                    case R.id.share_video:
                    {
                        Context context = adapter.activity;
                        String videoPath = adapter.items.get(position).path;
                        String subject = context.getResources().getString(R.string.app_name);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.putExtra("android.intent.extra.SUBJECT", subject);
                        // getUriForFile throws IllegalArgumentException unless the authority
                        // matches a declared provider and the file lies in a path that provider is
                        // configured to share.
                        Uri uri = FileProvider.getUriForFile(context, "com.velvavo.subtitlecompose.videosubtitle.fileprovider", new File(videoPath));
                        intent.setType("video/*");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        context.startActivity(Intent.createChooser(intent, "Share Video"));
                        return true;
                    }
                }
                // Returning false leaves any other menu id unhandled.
                return false;
            }
        });
        popupMenu.show();
    }
}
