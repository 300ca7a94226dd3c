// Stand-in for ExoPlayer 2.17.1's Cue: a subtitle cue (none are produced here).
package c.g.b.a.q3;

public class b_2 {
}
