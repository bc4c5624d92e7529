/*
 * ListAdapter's renderer contract: build a holder for each newly inflated row, and receive every
 * new item set.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ItemRenderer {
    public ItemViewHolder createHolder(View contentView, ViewGroup parent);

    public void setItems(Iterable items);
}
