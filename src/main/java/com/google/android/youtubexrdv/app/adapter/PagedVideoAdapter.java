/*
 * Passes every constructor argument unchanged to PagedCommentsOutline and adds no state or
 * behavior of its own.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.outline.OutlineConfig;

/**
 * A PagedCommentsOutline of videos, under the name the watch details use.
 */
public final class PagedVideoAdapter extends PagedCommentsOutline {
    public PagedVideoAdapter(Activity activity, int layoutRes, ItemRenderer renderer,
            ArtistTapeLoader loader, AccountSettings accountSettings, int pageSize, int maxSize,
            int firstPageSize, OutlineConfig tag) {
        // The arguments reach the superclass in the same order they arrive, so pageSize, maxSize
        // and firstPageSize must be given in that order by callers.
        super(activity, layoutRes, renderer, loader, accountSettings, pageSize, maxSize,
                firstPageSize, tag);
    }
}
