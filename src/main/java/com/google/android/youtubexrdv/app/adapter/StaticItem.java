package com.google.android.youtubexrdv.app.adapter;

/**
 * The guide's name for a ListAdapter's header or footer row.
 */
public interface StaticItem extends FixedViewItem {
}
