package app.list.model;

import app.list.set.RecordSet;

/**
 * A parsed subtitle file.
 */
public class SubtitleDocument extends RecordSet {
}
