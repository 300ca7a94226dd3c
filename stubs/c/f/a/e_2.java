// Stand-in for the colour-wheel picker's OnColorSelectedListener.
package c.f.a;

public interface e_2 {

    void a(int selectedColor);
}
