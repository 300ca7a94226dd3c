package app.editor;

import android.graphics.Color;

import app.color.ColorSelection;
import app.file.ui.FileRegistry;
import app.list.model.SortedRecord;
import app.list.set.SubtitleBlock;
import app.list.set.SubtitleStyle;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;

import java.util.function.Consumer;

// Turns a parsed subtitle block into a styled line, stripping its inline tags.
public final class SubtitleTagParser implements Consumer {
    public static final SubtitleTagParser INSTANCE = new SubtitleTagParser();
    @Override
    public final void accept(final Object item) {
        // The block's text lines are read as one text, a line break between each.
        final SortedRecord block = (SubtitleBlock) item;
        final Integer imageType = EditorActivity.PERMISSION_REQUEST_CODE;
        final ColorSelection Ob = new ColorSelection();
        Ob.startTime = ((SubtitleStyle) block.key).startTime;
        Ob.endTime = ((SubtitleStyle) block.key).endTime;

        String tgstrObj = String.join("\n", block.tags);
        // Each pair is stripped only when its opening tag appears, so a lone closing tag stays in
        // the text.
        if (tgstrObj.contains("<i>")) {
            tgstrObj = tgstrObj.replace("<i>", "").replace("</i>", "");
            Ob.italic = true;
        }

        if (tgstrObj.contains("<u>")) {
            tgstrObj = tgstrObj.replace("<u>", "").replace("</u>", "");
            Ob.underline = true;
        }

        if (tgstrObj.contains("<b>")) {
            tgstrObj = tgstrObj.replace("<b>", "").replace("</b>", "");
            Ob.bold = true;
        }

        // If both appear, \an2 wins and {\an8} stays in the text.
        if (tgstrObj.contains("{\\an2}")) {
            tgstrObj = tgstrObj.replace("{\\an2}", "");
            Ob.position = 2;
        } else if (tgstrObj.contains("{\\an8}")) {
            tgstrObj = tgstrObj.replace("{\\an8}", "");
            Ob.position = 1;
        }

        // This runs after the other tags are gone, so the first '>' left is the font tag's.
        // For <font color=#FF0000>Hi</font> or <font color="red">Hi</font>, the value between
        // color= and that '>' is parsed without its quotes and the text becomes Hi.
        if (tgstrObj.contains("color=")) {
            Ob.color = Color.parseColor(tgstrObj.substring(tgstrObj.indexOf("color=") + 6, tgstrObj.indexOf('>')).replace("\"", "").replace("'", ""));
            String pStrObj = tgstrObj.replace("</font>", "");
            final StringBuilder sb = new StringBuilder("<font color=");
            sb.append(pStrObj.substring(pStrObj.indexOf("color=") + 6, pStrObj.indexOf('>') + 1));
            tgstrObj = pStrObj.replace(sb.toString(), "");
        }
        Ob.text = tgstrObj;
        FileRegistry.files.add(Ob);
    }
}
