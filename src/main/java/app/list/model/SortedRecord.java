/*
 * Generic key plus a growable value list; SubtitleBlock binds it to cue times and text lines.
 */
package app.list.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A record of a document that is kept in the order of its key, with the lines that belong to it.
 */
public class SortedRecord<K, T> {
    public final K key;
    public final List<T> tags = new ArrayList<>();

    public SortedRecord(K key) {
        this.key = key;
    }
}
