package com.google.android.youtubexrdv.app.adapter;

/**
 * Told how the loading of a PagedCommentsOutline stands.
 */
public interface PagedOutlineListener {
    /** The rows were dropped. */
    void onCleared();

    void onLoading();

    /** All the rows there are show. */
    void onLoaded();

    /** A load found no rows. */
    void onEmpty();

    /** Rows show, and more can be loaded. */
    void onMoreAvailable();

    void onLoadError(String message, boolean retry);
}
