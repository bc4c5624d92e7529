/*
 * Wraps another ItemFactory and exposes only a growing prefix of its items. The counter shown
 * rises on each nextPage, and getCount clamps it to the wrapped count. Any change in the wrapped
 * adapter is forwarded to this adapter's observers, so the visible list refreshes without extra
 * calls.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Shows the first items of a wrapped adapter: firstPageSize of them, then pageSize more on each
 * nextPage, never more than maxSize.
 */
public final class PagingAdapter extends ItemFactory {
    private final ItemFactory wrapped;
    private final int pageSize;
    private final int maxSize;
    private final int firstPageSize;
    /**
     * Can exceed the wrapped count, since nextPage caps it only by maxSize; getCount does the
     * final clamping.
     */
    private int shown;

    public PagingAdapter(ItemFactory wrapped, int pageSize, int maxSize, int firstPageSize) {
        this.wrapped = Preconditions.checkNotNull(wrapped, "wrapped cannot be null");
        this.pageSize = pageSize;
        this.maxSize = maxSize;
        this.firstPageSize = firstPageSize;
        this.shown = Math.min(firstPageSize, maxSize);
        // Without this observer, new rows in the wrapped adapter would not redraw the paged view.
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public ItemFactory getWrappedAdapter() {
        return wrapped;
    }

    public boolean hasNextPage() {
        // Example with firstPageSize 10, pageSize 20, maxSize 45 and 100 wrapped items: shown goes
        // 10, 30, 45, and at 45 this returns false.
        return shown < Math.min(wrapped.getCount(), maxSize);
    }

    /** Shows the first page again. */
    public void reset() {
        shown = Math.min(firstPageSize, maxSize);
        notifyDataSetChanged();
    }

    public void nextPage() {
        shown = Math.min(shown + pageSize, maxSize);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 5 wrapped items and shown at 10, only 5 rows are reported.
        return Math.min(shown, wrapped.getCount());
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrapped.getView(position, convertView, parent);
    }
}
