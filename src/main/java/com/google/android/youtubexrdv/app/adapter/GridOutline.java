package com.google.android.youtubexrdv.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.app.ui.GridAdapter;
import com.google.android.youtubexrdv.core.outline.AdapterOutline;
import com.google.android.youtubexrdv.core.outline.OutlineTag;

/**
 * Shows the items of source in rows of columns, spacingPx apart; a tapped item goes to the
 * listener with its position, which getItem takes too. The last argument is not used.
 */
public final class GridOutline extends AdapterOutline implements AdapterView.OnItemClickListener {
    private final GridItemClickListener listener;

    public GridOutline(AdapterOutline source, LayoutInflater inflater, OutlineTag tag,
            int columns, int spacingPx, GridItemClickListener listener, Object unused) {
        super(new GridAdapter(inflater.getContext(), source.getAdapter()), false);
        this.listener = listener;
        GridAdapter grid = (GridAdapter) getAdapter();
        grid.setNumColumns(columns);
        grid.setPadding(spacingPx, spacingPx, spacingPx, 0);
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemClick(this, position);
        }
    }
}
