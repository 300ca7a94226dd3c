// Stand-in for mobile-ffmpeg's AsyncFFmpegExecuteTask: runs Debian's ffmpeg program with the given
// arguments, hands its output lines to Config's callbacks and the exit code to the callback.
package c.c.a;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.arthenica.mobileffmpeg.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class a_2 extends AsyncTask<Void, Void, Integer> {
    private static final Pattern TIME = Pattern.compile("time=\\s*(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    private final long id;
    private final String[] arguments;
    private final b_2 callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public a_2(long executionId, String[] arguments, b_2 callback) {
        this.id = executionId;
        this.arguments = arguments;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... unused) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .start();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    deliver(line);
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            deliver("ffmpeg could not run: " + e);
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 255;
        }
    }

    /** Posts a line to the callbacks set when ffmpeg printed it; they run on the main thread. */
    private void deliver(String line) {
        f_2 log = Config.a;
        if (log != null) {
            g_2 message = new g_2(line + "\n");
            main.post(() -> log.a(message));
        }
        Matcher m = TIME.matcher(line);
        j statisticsCallback = Config.c_4;
        if (statisticsCallback != null && m.find()) {
            // The library fills its statistics from its native run with frame, size, bitrate and
            // speed as well; this stub only parses the time, so time=00:01:02.50 gives 60000 +
            // 2500 = 62500 ms.
            long ms = (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60) * 1000
                    + Math.round(Double.parseDouble(m.group(3)) * 1000);
            i_2 statistics = new i_2(ms);
            main.post(() -> statisticsCallback.a(statistics));
        }
    }

    @Override
    protected void onPostExecute(Integer returnCode) {
        callback.a(id, returnCode);
    }
}
