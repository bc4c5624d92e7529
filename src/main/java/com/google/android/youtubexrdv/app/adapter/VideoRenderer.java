/*
 * Keeps a row's view and its optional menu button, and binds the button to a ContextualActionMenu
 * for each item; nothing else in the row is set here. With a null menu button, setMenuEnabled does
 * nothing and bind only returns the view.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.view.View;

import com.google.android.youtubexrdv.app.ui.ContextualActionMenu;
import com.google.android.youtubexrdv.core.model.Video;

/**
 * The menu button of a row: it opens the row's menu for its video or playlist.
 */
public final class VideoRenderer implements ItemViewHolder {
    private final View view;
    private final View menuButton;
    private final ContextualActionMenu menu;

    VideoRenderer(View view, View menuButton, ContextualActionMenu menu) {
        this.view = view;
        this.menuButton = menuButton;
        this.menu = menu;
    }

    public void setMenuEnabled(boolean enabled) {
        if (menuButton != null) {
            menuButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setVideo(Video video) {
        // bind ignores its index, so 0 serves for any video.
        bind(0, video);
    }

    @Override
    public View bind(int index, Object item) {
        if (menuButton != null) {
            menu.bindMenuButton(menuButton, item);
        }
        return view;
    }
}
