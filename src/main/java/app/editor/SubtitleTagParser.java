package app.editor;

import android.graphics.Color;

import app.color.ColorSelection;
import app.file.ui.FileRegistry;
import app.list.set.SubtitleBlock;

import java.util.function.Consumer;

// Turns a parsed subtitle block into a styled line, stripping its inline tags.
public final class SubtitleTagParser implements Consumer<SubtitleBlock> {
    public static final SubtitleTagParser INSTANCE = new SubtitleTagParser();
    @Override
    public final void accept(final SubtitleBlock block) {
        // The block's text lines are read as one text, a line break between each.
        final ColorSelection subtitle = new ColorSelection();
        subtitle.startTime = block.key.startTime;
        subtitle.endTime = block.key.endTime;

        String text = String.join("\n", block.tags);
        // Each pair is stripped only when its opening tag appears, so a lone closing tag stays in
        // the text.
        if (text.contains("<i>")) {
            text = text.replace("<i>", "").replace("</i>", "");
            subtitle.italic = true;
        }

        if (text.contains("<u>")) {
            text = text.replace("<u>", "").replace("</u>", "");
            subtitle.underline = true;
        }

        if (text.contains("<b>")) {
            text = text.replace("<b>", "").replace("</b>", "");
            subtitle.bold = true;
        }

        // If both appear, \an2 wins and {\an8} stays in the text.
        if (text.contains("{\\an2}")) {
            text = text.replace("{\\an2}", "");
            subtitle.position = 2;
        } else if (text.contains("{\\an8}")) {
            text = text.replace("{\\an8}", "");
            subtitle.position = 1;
        }

        // This runs after the other tags are gone, so the first '>' left is the font tag's.
        // For <font color=#FF0000>Hi</font> or <font color="red">Hi</font>, the value between
        // color= and that '>' is parsed without its quotes and the text becomes Hi.
        if (text.contains("color=")) {
            subtitle.color = Color.parseColor(text.substring(text.indexOf("color=") + 6, text.indexOf('>')).replace("\"", "").replace("'", ""));
            String withoutFontEnd = text.replace("</font>", "");
            final StringBuilder fontTag = new StringBuilder("<font color=");
            fontTag.append(withoutFontEnd.substring(withoutFontEnd.indexOf("color=") + 6, withoutFontEnd.indexOf('>') + 1));
            text = withoutFontEnd.replace(fontTag.toString(), "");
        }
        subtitle.text = text;
        FileRegistry.files.add(subtitle);
    }
}
