// Stand-in for the colour-wheel picker's ColorPickerView: a plain square view that holds and shows
// the selected colour.
package c.f.a;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends View {
    /** Told of each newly selected colour. */
    public final List<e_2> u = new ArrayList<>();
    /** The initial colours, and the index (m) of the selected one. */
    public Integer[] l;
    public int m;
    private int selectedColor;

    public c_2(Context context) {
        super(context);
    }

    /** This plain wheel draws only the selected colour: renderer, density, border and sliders
     *  change nothing. */
    public void setRenderer(c.f.a.h.c_2 renderer) {
    }

    public void setDensity(int density) {
    }

    public void setShowBorder(boolean showBorder) {
    }

    public void setLightnessSlider(c.f.a.i.c_2 slider) {
    }

    public void setAlphaSlider(c.f.a.i.b_2 slider) {
    }

    /** Selects the colour; with notify set the listeners hear it. */
    public void c(int color, boolean notify) {
        selectedColor = color;
        invalidate();
        if (notify) {
            for (e_2 listener : u) {
                listener.a(color);
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(selectedColor);
    }
}
