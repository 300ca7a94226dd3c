// Stand-in for AppCompat's AlertController (not public in androidx): the dialog parameters (b_2)
// the app fills in: positive text (f) and listener (g), negative text (h) and listener (i).
package b.b.c;

import android.content.DialogInterface;

public final class AlertController {

    private AlertController() {
    }

    public static final class b_2 {
        public CharSequence f;
        public DialogInterface.OnClickListener g;
        public CharSequence h;
        public DialogInterface.OnClickListener i;
    }
}
