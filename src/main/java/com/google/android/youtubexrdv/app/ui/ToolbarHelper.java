package com.google.android.youtubexrdv.app.ui;

import android.view.View;

import com.google.android.youtubexrdv.core.model.LiveEvent;

/**
 * Gives the menu buttons of live event rows their menu.
 */
public interface ToolbarHelper {
    void bindMenuButton(View button, LiveEvent event);
}
