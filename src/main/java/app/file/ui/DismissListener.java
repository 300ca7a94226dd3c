/*
 * Click handler for the cancel side of a confirm dialog.
 */
package app.file.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog. The action context is kept but not told anything.
 */
public class DismissListener implements View.OnClickListener {
    public final ActionContext actionContext;
    public final Dialog dialog;

    public DismissListener(ActionContext actionContext, Dialog dialog) {
        this.actionContext = actionContext;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // No listener is called, so the confirm listener hears nothing when the dialog is
        // cancelled.
        dialog.dismiss();
    }
}
