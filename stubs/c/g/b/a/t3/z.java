// Stand-in for ExoPlayer 2.17.1's DefaultLoadErrorHandlingPolicy: nothing is loaded here.
package c.g.b.a.t3;

public class z {
}
