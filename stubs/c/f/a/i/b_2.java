// Stand-in for the colour-wheel picker's alpha slider: a plain view that holds and shows a colour.
package c.f.a.i;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class b_2 extends View {
    private int color;

    public b_2(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(color);
    }
}
