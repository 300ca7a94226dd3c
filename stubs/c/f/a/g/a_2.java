// Stand-in for the colour-wheel picker's OK-click listener (the app's own hears nothing).
package c.f.a.g;

public interface a_2 {
}
