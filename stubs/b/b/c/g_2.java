// Stand-in for AppCompat's AlertDialog as the colour-wheel picker reaches it: its builder (a_2)
// hands on to androidx.appcompat.app.AlertDialog.Builder, taking the button texts and listeners
// from the parameters (a) the app fills in.
package b.b.c;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class g_2 {

    private g_2() {
    }

    public static class a_2 extends AlertDialog.Builder {
        public final AlertController.b_2 a = new AlertController.b_2();

        public a_2(Context context) {
            super(context);
        }

        @Override
        public AlertDialog create() {
            if (a.f != null) {
                setPositiveButton(a.f, a.g);
            }
            if (a.h != null) {
                setNegativeButton(a.h, a.i);
            }
            return super.create();
        }
    }
}
