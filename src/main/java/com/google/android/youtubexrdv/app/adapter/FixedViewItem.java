package com.google.android.youtubexrdv.app.adapter;

import android.view.View;

/**
 * A header or footer row of a ListAdapter, with its own view.
 */
public interface FixedViewItem {
    View getView(int position);

    boolean isEnabled();
}
