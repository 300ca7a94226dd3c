// Stand-in for the colour-wheel picker's renderer factory.
package b.p;

public final class a_2 {

    private a_2() {
    }

    /** The wheel renderer of the given kind (all kinds draw alike here). */
    public static c.f.a.h.c_2 A(int type) {
        return new c.f.a.h.c_2();
    }
}
