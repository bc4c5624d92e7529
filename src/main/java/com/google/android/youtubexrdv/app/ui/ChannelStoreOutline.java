package com.google.android.youtubexrdv.app.ui;

import java.io.Serializable;

/**
 * The channel store: categories of channels to subscribe to. So far only its Category is used,
 * to open one category on its own screen.
 */
public final class ChannelStoreOutline {
    /**
     * A category of the store, as its screen shows it.
     */
    public static final class Category implements Serializable {
        private static final long serialVersionUID = 1L;

        public final String title;

        public Category(String title) {
            this.title = title;
        }
    }

    private ChannelStoreOutline() {
    }
}
