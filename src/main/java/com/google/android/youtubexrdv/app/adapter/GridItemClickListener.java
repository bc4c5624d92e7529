package com.google.android.youtubexrdv.app.adapter;

/**
 * Told of a tap on an item of a GridOutline, by the item's position.
 */
public interface GridItemClickListener {
    void onItemClick(GridOutline grid, int position);
}
