/*
 * Parses line by line with two pieces of state: the cue being filled and whether a time line must
 * come next. Outside a cue, blank lines are skipped, a number sets timeExpected and a time line
 * opens a new SubtitleBlock; inside a cue, lines are collected as text until a blank line closes
 * it. Errors name the file and line, and the cues are sorted by start time at the end.
 */
package app.list.parse;

import app.list.model.SubtitleDocument;
import app.list.parse.error.SubtitleParseException;
import app.list.set.SubtitleBlock;
import app.list.set.SubtitleStyle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads SubRip (.srt) files. Each cue is an index line, a "00:00:01,000 --> 00:00:02,500" line and
 * its text lines up to a blank line. A byte order mark, \r\n line ends and '.' instead of ',' in
 * the times are accepted.
 */
public class SubtitleParser {

    /**
     * Groups 1 to 4 hold the start's hours, minutes, seconds and optional fraction, and groups 5
     * to 8 hold the end's; anything after whitespace following the end time is ignored.
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "\\s*(\\d+):(\\d{1,2}):(\\d{1,2})(?:[,.](\\d{1,3}))?\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})(?:[,.](\\d{1,3}))?(?:\\s.*)?");

    public SubtitleDocument parse(InputStream stream, String fileName, String charset) throws IOException {
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset));
        SubtitleDocument document = new SubtitleDocument();
        SubtitleBlock block = null;
        boolean timeExpected = false;
        int lineNumber = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            lineNumber++;
            if (lineNumber == 1 && line.startsWith("\uFEFF")) {
                line = line.substring(1);
            }
            boolean blank = line.trim().isEmpty();
            if (block != null) {
                // Text lines run up to the next blank line
                if (blank) {
                    document.items.add(block);
                    block = null;
                } else {
                    block.tags.add(line);
                }
                // Inside a cue no line is tested as a time line, so a time line with no blank line
                // before it is kept as text.
                continue;
            }
            Matcher matcher = TIME_LINE.matcher(line);
            if (matcher.matches()) {
                // Checked before timeExpected, so a time line is accepted even with no cue number
                // before it.
                block = new SubtitleBlock(new SubtitleStyle(toMillis(matcher, 1), toMillis(matcher, 5)));
                timeExpected = false;
            } else if (timeExpected) {
                throw new SubtitleParseException(fileName + ": line " + lineNumber + ": expected a time line but found \"" + line + "\"");
            } else if (line.trim().matches("\\d+")) {
                timeExpected = true;
            } else if (!blank) {
                throw new SubtitleParseException(fileName + ": line " + lineNumber + ": expected a cue number but found \"" + line + "\"");
            }
        }
        // The last cue needs no trailing blank line.
        if (block != null) {
            document.items.add(block);
        } else if (timeExpected) {
            throw new SubtitleParseException(fileName + ": the last cue has no time line");
        }
        // List.sort is stable, so cues with equal start times keep their file order.
        document.items.sort((a, b) -> Long.compare(a.key.startTime, b.key.startTime));
        return document;
    }

    // Hours, minutes, seconds and fraction from four groups starting at first
    private static long toMillis(Matcher matcher, int first) {
        String fraction = matcher.group(first + 3);
        // The fraction is padded to three digits: "5" gives 500 ms, "25" gives 250 ms and "250"
        // stays 250 ms.
        long millis = fraction == null ? 0 : Long.parseLong((fraction + "00").substring(0, 3));
        // For 01:02:03,004 this is 3600000 + 120000 + 3000 + 4 = 3723004 ms.
        return Long.parseLong(matcher.group(first)) * 3600000L
                + Long.parseLong(matcher.group(first + 1)) * 60000L
                + Long.parseLong(matcher.group(first + 2)) * 1000L
                + millis;
    }
}
