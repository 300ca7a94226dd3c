/*
 * Optional hook for list changes; implementers override it only if they need the updated list.
 */
package app.core.callback;

import app.core.model.CreationItem;

import java.util.ArrayList;

public interface CreationCallback {

    // Called after the list of creations changed; does nothing unless overridden.
    default void onItemsChangeCallback(ArrayList<CreationItem> items) {
    }
}
