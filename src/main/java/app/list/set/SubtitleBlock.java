/*
 * Fixes SortedRecord's type parameters to cue times and text lines, adding no behaviour.
 */
package app.list.set;

import app.list.model.SortedRecord;

/**
 * One cue: its times as the key and its text lines as the tags.
 */
public class SubtitleBlock extends SortedRecord<SubtitleStyle, String> {

    public SubtitleBlock(SubtitleStyle key) {
        super(key);
    }
}
