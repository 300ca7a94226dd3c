/*
 * Immutable pair handed to DeleteFileListener and DismissListener; only the delete path uses its
 * listener.
 */
package app.file.ui;

import android.app.Activity;

/**
 * The screen a confirm dialog runs on and who hears its outcome.
 */
public class ActionContext {
    public final Activity context;
    public final ConfirmListener listener;

    public ActionContext(Activity context, ConfirmListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
