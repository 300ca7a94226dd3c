/*
 * Drives the .srt import end to end under Robolectric: a registered video is opened in the editor,
 * the import button starts the .srt list, and the picked row's path comes back as the "srt_path"
 * result extra. The editor then adds each parsed cue to the static FileRegistry.files list, and
 * every check reads that list through describe. The other tests call findSrtFiles and
 * SubtitleParser directly, or feed single blocks to SubtitleTagParser.INSTANCE. That parser
 * appends to the same static list, so the tag test clears the list first to compare exact
 * contents.
 */
package com.velvavo.subtitlecompose.videosubtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;


import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.ListSRTFiles_Activity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.SelectVideo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import app.color.ColorSelection;
import app.editor.SubtitleTagParser;
import app.file.ui.FileRegistry;
import app.list.parse.SubtitleParser;
import app.list.parse.error.SubtitleParseException;
import app.list.set.SubtitleBlock;
import app.list.set.SubtitleStyle;

/** Importing an .srt into the editor; the list of .srt files, the parser and the tag rules. */
public class SrtImportTest extends AppTestCase {

    /**
     * Creates any missing parent folders and writes the text as UTF-8 under STORAGE, replacing an
     * existing file, so the list and the search have real files, including decoys, to find.
     */
    private static File write(String relativePath, String text) throws Exception {
        File file = new File(STORAGE, relativePath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }


    /**
     * Flattens a cue into one comparable string: start-end in ms, then the text, then " b", " i"
     * or " u" for each style flag that is set, then the position after p and the colour as eight
     * hex digits (ARGB). For example, an italic cue from 500 to 1200 ms in opaque white reads
     * "500-1200 Hello i p0 #FFFFFFFF".
     */
    private static String describe(ColorSelection s) {
        return String.format("%d-%d %s%s%s%s p%d #%08X", s.startTime, s.endTime, s.text,
                s.bold ? " b" : "", s.italic ? " i" : "", s.underline ? " u" : "", s.position, s.color);
    }

    /**
     * Walks the whole import: the listing shows only .srt files from any folder, the picked file's
     * cues reach the editor with their tags turned into styles, a Back from the list adds nothing,
     * and a bad path is refused.
     */
    @Test
    public void pickedSrtAddsItsStyledCuesToTheEditorAndBackIsDenied() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri row = SelectVideoTest.storeVideo(resolver, "Movies/Clips", "talk.mp4", 6, 1_700_000_000L);
        // The stored row's path is registered so that the picker has a video to show at row 0.
        registerVideo(new File(SelectVideoTest.pathOf(resolver, row)));
        // Each cue exercises one tag: italic, {\an8} with bold, a hex font colour, and {\an2} with
        // underline; the expected describe strings are checked after the result returns.
        File srt = write("Download/talk.srt", "1\n00:00:00,500 --> 00:00:01,200\n<i>Hello</i>\n\n"
                + "2\n00:00:01,500 --> 00:00:02,750\n{\\an8}<b>Top</b>\n\n"
                + "3\n00:00:03,000 --> 00:00:04,000\n<font color=#FF0000>Red</font>\n\n"
                + "4\n00:00:04,200 --> 00:00:05,500\n{\\an2}<u>Under</u>\n");
        // Decoys: another .srt in a nested folder, which must still be listed, and a non-.srt
        // file, which must not.
        write("Subtitles/old/other.srt", "1\n00:00:01,000 --> 00:00:02,000\nOther\n");
        write("Download/notes.txt", "not a subtitle");

        SelectVideo select = SelectVideoTest.openSelectVideo(this);
        rows(select.recyclerView).get(0).performClick();
        EditorActivity editor = next(select, EditorActivity.class);

        editor.findViewById(R.id.importsrt).performClick();
        // The intent is only peeked, so that it can later be handed back, with the list's result,
        // to receiveResult and paired with its answer.
        Intent started = shadowOf(editor).peekNextStartedActivity();
        ListSRTFiles_Activity list = next(editor, ListSRTFiles_Activity.class);
        Set<String> names = new HashSet<>();
        View talkRow = null;
        for (View r : rows(list.findViewById(R.id.srt_list_rv))) {
            String name = ((TextView) r.findViewById(R.id.srt_file_name)).getText().toString();
            names.add(name);
            talkRow = name.equals("talk.srt") ? r : talkRow;
        }
        // Only the two .srt names appear: notes.txt is filtered out, and other.srt shows that
        // subfolders are searched.
        assertEquals(new HashSet<>(Arrays.asList("talk.srt", "other.srt")), names);
        // The set check above proves talk.srt was among the rows, so talkRow is not null here.
        talkRow.performClick();
        assertTrue(list.isFinishing());
        assertEquals(srt.getAbsolutePath(), shadowOf(list).getResultIntent().getStringExtra("srt_path"));
        // The list's result code and intent are passed to the editor by hand through
        // receiveResult.
        shadowOf(editor).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // No tag gives position 0, {\an8} gives 1 and {\an2} gives 2; the colour defaults to
        // opaque white, and #FF0000 gets full alpha, becoming 0xFFFF0000. Times are the SRT stamps
        // in ms, so 00:00:01,500 gives 1500.
        assertEquals(Arrays.asList("500-1200 Hello i p0 #FFFFFFFF", "1500-2750 Top b p1 #FFFFFFFF",
                        "3000-4000 Red p0 #FFFF0000", "4200-5500 Under u p2 #FFFFFFFF"),
                FileRegistry.files.stream().map(SrtImportTest::describe).collect(Collectors.toList()));

        editor.findViewById(R.id.importsrt).performClick();
        started = shadowOf(editor).peekNextStartedActivity();
        list = next(editor, ListSRTFiles_Activity.class);
        // Back without a pick finishes the list; the editor then shows "Denied" and keeps its four
        // cues.
        list.findViewById(R.id.back_srt_select).performClick();
        assertTrue(list.isFinishing());
        shadowOf(editor).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Denied", ShadowToast.getTextOfLatestToast());
        assertEquals(4, FileRegistry.files.size());

        // A malformed file, or one gone since it was listed, is refused with a message.
        Intent bad = new Intent().putExtra("srt_path", write("Download/bad.srt", "Hello\n").getAbsolutePath());
        // The first pass feeds an existing file with no cue number or time line, and the second
        // passes the same path after that file was deleted. Both must give the same toast and
        // leave the four cues unchanged.
        for (int gone = 0; gone < 2; gone++) {
            shadowOf(editor).receiveResult(started, android.app.Activity.RESULT_OK, bad);
            assertEquals("File bad.srt is invalid", ShadowToast.getTextOfLatestToast());
            assertEquals(4, FileRegistry.files.size());
            // Deleting the file here makes the second pass point at a file that no longer exists.
            new File(bad.getStringExtra("srt_path")).delete();
        }
    }

    /**
     * findSrtFiles gives an empty list for null or for a plain file. With recursion off it lists
     * only the folder's own .srt files; with it on it also searches subfolders. The match ignores
     * case (deep.SRT) and skips clip.mp4.
     */
    @Test
    public void findSrtFilesSkipsNonDirectoriesAndDescendsOnlyWhenAsked() throws Exception {
        // Empty contents are enough, because only names and folders matter to the search.
        File top = write("Subs/top.srt", "");
        File deep = write("Subs/inner/deep.SRT", "");
        write("Subs/inner/clip.mp4", "");
        assertTrue(ListSRTFiles_Activity.findSrtFiles(null, true).isEmpty());
        assertTrue(ListSRTFiles_Activity.findSrtFiles(top, true).isEmpty());
        assertEquals(Arrays.asList(top), ListSRTFiles_Activity.findSrtFiles(top.getParentFile(), false));
        // Compared as sets, because the test does not fix the order of a recursive walk.
        assertEquals(new HashSet<>(Arrays.asList(top, deep)), new HashSet<>(ListSRTFiles_Activity.findSrtFiles(top.getParentFile(), true)));
    }

    /**
     * Parses the text as UTF-8 under the name t.srt; each returned block keeps its times in ms on
     * key and its raw text lines in tags.
     */
    private static List<SubtitleBlock> parse(String text) throws Exception {
        return new SubtitleParser().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), "t.srt", "UTF-8").items;
    }

    /**
     * The first input starts with a byte-order mark, uses CRLF line ends, writes cue 2 before cue
     * 1 and has extra text after one arrow line, and all of it is accepted. The time 01:02:03.4
     * gives 3600000 + 120000 + 3000 + 400 = 3723400 ms, and 01:02:05,250 gives 3725250 ms.
     */
    @Test
    public void parserSortsCuesByStartAndRejectsMalformedFiles() throws Exception {
        List<SubtitleBlock> cues = parse("\uFEFF2\r\n01:02:03.4 --> 01:02:05,250\r\nLate\r\nsecond line\r\n\r\n"
                + "1\r\n00:00:01,000 --> 00:00:02,000 X1:0\r\nEarly\r\n");
        // The blocks come back sorted by start time, so cue 1, written second, comes first.
        assertEquals(2, cues.size());
        assertEquals(1000, cues.get(0).key.startTime);
        assertEquals(Arrays.asList("Early"), cues.get(0).tags);
        assertEquals(3723400, cues.get(1).key.startTime);
        assertEquals(3725250, cues.get(1).key.endTime);
        assertEquals(Arrays.asList("Late", "second line"), cues.get(1).tags);

        // Rejected: a "->" arrow with times that have no milliseconds, a first line that is not a
        // cue number, and a trailing number with no time line after it.
        assertThrows(SubtitleParseException.class, () -> parse("1\n00:00:01 -> 00:00:02\nText\n"));
        assertThrows(SubtitleParseException.class, () -> parse("Hello\n00:00:01,000 --> 00:00:02,000\n"));
        assertThrows(SubtitleParseException.class, () -> parse("1\n00:00:01,000 --> 00:00:02,000\nA\n\n2\n"));
    }

    /**
     * Each text goes through the tag parser on its own and adds one ColorSelection. The list is
     * cleared first so that the six results line up with the six inputs.
     */
    @Test
    public void tagParserStripsCombinedTagsBeforeReadingTheFontColour() {
        FileRegistry.files.clear();
        // The inputs are nested {\an8}, bold, italic and font tags; no tags at all; a quoted hex
        // colour; a named colour; and text that itself contains a '#'.
        for (String text : new String[]{"{\\an8}<b><i><font color=#00FF00>Go</font></i></b>", "Plain words",
                "<font color=\"#0000FF\">Quoted</font>", "<font color=red>Named</font>", "<font color=#00FF00>No. #1</font>"}) {
            SubtitleBlock block = new SubtitleBlock(new SubtitleStyle(100, 900));
            block.tags.add(text);
            SubtitleTagParser.INSTANCE.accept(block);
        }
        SubtitleBlock twoLines = new SubtitleBlock(new SubtitleStyle(100, 900));
        // A tag opened on one line and closed on the next still styles the whole cue, and its
        // lines are joined with a newline.
        twoLines.tags.addAll(Arrays.asList("<i>Line one", "line two</i>"));
        SubtitleTagParser.INSTANCE.accept(twoLines);
        // The name red gives 0xFFFF0000, the same as its hex form, and the "#1" in the text leaves
        // the tag's #00FF00 colour in place.
        assertEquals(Arrays.asList("100-900 Go b i p1 #FF00FF00", "100-900 Plain words p0 #FFFFFFFF",
                        "100-900 Quoted p0 #FF0000FF", "100-900 Named p0 #FFFF0000", "100-900 No. #1 p0 #FF00FF00",
                        "100-900 Line one\nline two i p0 #FFFFFFFF"),
                FileRegistry.files.stream().map(SrtImportTest::describe).collect(Collectors.toList()));
    }
}
