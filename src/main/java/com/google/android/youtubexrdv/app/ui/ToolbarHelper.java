package com.google.android.youtubexrdv.app.ui;

import android.view.View;

import com.google.android.youtubexrdv.core.model.LiveEvent;

/**
 * Gives the menu buttons of live event rows their menu.
 */
public final class ToolbarHelper {
    private final ContextualActionMenu menu;

    public ToolbarHelper(ContextualActionMenu menu) {
        this.menu = menu;
    }

    public void bindMenuButton(View button, LiveEvent event) {
        menu.bindMenuButton(button, event);
    }
}
