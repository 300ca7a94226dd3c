// Stand-in for mobile-ffmpeg's LogMessage: one line ffmpeg printed.
package c.c.a;

public class g_2 {
    public final String c_4;

    /**
     * This stub keeps only the text; mobile-ffmpeg's LogMessage also carries the execution id and
     * the log level.
     */
    public g_2(String text) {
        this.c_4 = text;
    }
}
