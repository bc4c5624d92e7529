package com.google.android.youtubexrdv.app.ui;

/**
 * Told which entry of a ContextualActionMenu was chosen for which item. Implementors override one
 * of the two names; the menu calls onItemAction.
 */
public interface ItemActionListener {
    default boolean onItemAction(int itemId, Object item) {
        return onRemoveRequested(itemId, item);
    }

    default boolean onRemoveRequested(int itemId, Object item) {
        return false;
    }
}
