// Stand-in for the colour-wheel picker's wheel renderer (the plain wheel draws no pattern).
package c.f.a.h;

public class c_2 {
}
