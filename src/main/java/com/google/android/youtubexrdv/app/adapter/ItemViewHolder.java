/*
 * Binds one item into a row view and returns the view to display.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.view.View;

public interface ItemViewHolder {

    public abstract View bind(int index, Object item);
}
