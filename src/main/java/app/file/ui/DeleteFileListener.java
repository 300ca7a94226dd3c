/*
 * Click handler for a delete confirmation, reporting its result through the ActionContext's
 * listener.
 */
package app.file.ui;

import android.app.Dialog;
import android.view.View;

import java.io.File;

/**
 * Deletes the file at path, closes the dialog and tells the confirm listener whether the file was
 * deleted.
 */
public class DeleteFileListener implements View.OnClickListener {
    public final ActionContext actionContext;
    public final Dialog dialog;
    public final String path;

    public DeleteFileListener(ActionContext actionContext, Dialog dialog, String path) {
        this.actionContext = actionContext;
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // File.delete returns false rather than throwing when the file is missing or cannot be
        // removed, and that false is passed on.
        boolean deleted = new File(path).delete();
        dialog.dismiss();
        actionContext.listener.onConfirm(deleted);
    }
}
