/*
 * Base for SubtitleDocument; parse() appends cues here and then sorts them.
 */
package app.list.set;

import java.util.ArrayList;
import java.util.List;

public class RecordSet {
    // The cues in time order
    public final List<SubtitleBlock> items = new ArrayList<>();
}
