// Stand-in for the colour-wheel picker's alpha slider: a plain view that holds and shows a colour,
// as the lightness slider does.
package c.f.a.i;

import android.content.Context;

public class b_2 extends c_2 {

    public b_2(Context context) {
        super(context);
    }
}
