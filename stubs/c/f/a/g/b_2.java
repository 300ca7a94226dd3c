// Stand-in for the colour-wheel picker's OK button handler: closes the dialog (the app's own
// OK listener hears nothing).
package c.f.a.g;

import android.content.DialogInterface;

public class b_2 implements DialogInterface.OnClickListener {

    public b_2(c_2 builder, a_2 listener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
