// Stand-in for the colour-wheel picker's ColorPickerDialogBuilder: a dialog builder (a) whose
// view is a vertical layout (b) holding the wheel (c) and the sliders the app adds (d, e).
package c.f.a.g;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

public class c_2 {
    public final AlertDialog.Builder a;
    public final LinearLayout b;
    public final c.f.a.c_2 c;
    public c.f.a.i.c_2 d;
    public c.f.a.i.b_2 e;
    /** The initial colours. */
    public final Integer[] h = new Integer[1];

    public c_2(Context context) {
        a = new AlertDialog.Builder(context);
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        c = new c.f.a.c_2(context);
        b.addView(c, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        a.setView(b);
    }

    /** A dimension resource in pixels. */
    public static int a(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** The index of the last given colour (0 when none is). */
    public int c(Integer[] colors) {
        int index = 0;
        for (int k = 0; k < colors.length && colors[k] != null; k++) {
            index = k;
        }
        return index;
    }

    /** The colour at that index (white when none is given). */
    public int b(Integer[] colors) {
        Integer color = colors[c(colors)];
        return color != null ? color : Color.WHITE;
    }
}
