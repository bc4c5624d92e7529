/*
 * Combines fixed header and footer views with an ItemFactory's items in one list of positions.
 * getView, getItem, isEnabled and getItemViewType all split a position into header, wrapped-item
 * or footer ranges by the current counts. Wrapped rows are inflated from one layout, and the
 * ItemViewHolder created for each is stored as the view's tag. A running count of disabled fixed
 * items answers areAllItemsEnabled.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header items, then the wrapped items, then footer items.
 */
public class ListAdapter extends ItemFactory {
    private final LayoutInflater inflater;
    private final List footerItems;
    private final List headerItems;
    private final int layoutResource;
    private final ItemRenderer renderer;
    /**
     * Number of headers and footers whose isEnabled was false when added. insertHeader,
     * removeHeader, addFooter and clearFooters keep it in step.
     */
    private int disabledCount;

    public ListAdapter(Context context, int layoutResource, ItemRenderer renderer) {
        this.layoutResource = layoutResource;
        this.renderer = (ItemRenderer) Preconditions.checkNotNull(renderer, "renderer can't be null");
        this.inflater = LayoutInflater.from(context);
        this.headerItems = new ArrayList(2);
        this.footerItems = new ArrayList(2);
    }

    /**
     * The items go to the base ItemFactory, which backs getCount and getItem, and also to the
     * renderer, so the holders see the same set.
     */
    @Override
    protected final void setItems(Iterable items) {
        super.setItems(items);
        this.renderer.setItems(items);
    }

    public final int addHeader(FixedViewItem item) {
        // Appending a header is an insertion at the current header count.
        return insertHeader(this.headerItems.size(), item);
    }

    public final int insertHeader(int index, FixedViewItem header) {
        // List.add throws for an index outside 0..size before the disabled count or the
        // notification changes.
        this.headerItems.add(index, header);
        this.disabledCount = (this.disabledCount + (header.isEnabled() ? 0 : 1));
        notifyDataSetChanged();
        return index;
    }

    public final FixedViewItem removeHeader(int index) {
        if (index >= this.headerItems.size()) {
            throw new IndexOutOfBoundsException();
        }
        FixedViewItem header = (FixedViewItem) this.headerItems.remove(index);
        this.disabledCount -= (header.isEnabled() ? 0 : 1);
        notifyDataSetChanged();
        return header;
    }

    public final int addFooter(FixedViewItem footer) {
        // Returns getCount taken before the add, which is the new footer's position. For example,
        // with 2 headers, 5 items and no footers, the first footer lands at 7.
        int count = getCount();
        this.footerItems.add(footer);
        this.disabledCount = (this.disabledCount + (footer.isEnabled() ? 0 : 1));
        notifyDataSetChanged();
        return count;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return this.disabledCount == 0;
    }

    @Override
    public boolean isEnabled(int index) {
        boolean enabled;
        if (index < this.headerItems.size()) {
            enabled = ((FixedViewItem) this.headerItems.get(index)).isEnabled();
        } else {
            // After subtracting, a non-negative value is a footer index. With 2 headers and 5
            // items, position 7 becomes footer 0, while position 4 becomes -3, a wrapped item,
            // which is always enabled.
            index -= this.headerItems.size() + super.getCount();
            if (index >= 0)
                return ((FixedViewItem) this.footerItems.get(index)).isEnabled();
            else
                return true;
        }
        return enabled;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View currentView = convertView;
        if (index < this.headerItems.size()) {
            currentView = ((FixedViewItem) this.headerItems.get(index)).getView(index);
        } else {
            int footerIndex = index - (this.headerItems.size() + super.getCount());
            if (footerIndex >= 0) {
                currentView = ((FixedViewItem) this.footerItems.get(footerIndex)).getView(index);
            } else {
                ItemViewHolder itemRendererHolder;
                // A new row is inflated and its holder is stored as the tag. A recycled
                // convertView reuses that tag, which works because getItemViewType marks only
                // wrapped items as recyclable, so header and footer views never come back here.
                if (convertView == null) {
                    currentView = this.inflater.inflate(this.layoutResource, parent, false);
                    itemRendererHolder = this.renderer.createHolder(currentView, parent);
                    currentView.setTag(itemRendererHolder);
                } else {
                    itemRendererHolder = (ItemViewHolder) currentView.getTag();
                }
                // The holder gets the full list position, headers included, while getItem converts
                // it to the wrapped item's own position.
                itemRendererHolder.bind(index, getItem(index));
            }
        }
        return currentView;
    }

    public final void clearFooters() {
        // The disabled footers leave the count, as removeHeader does for a header.
        for (Object footer : this.footerItems) {
            this.disabledCount -= (((FixedViewItem) footer).isEnabled() ? 0 : 1);
        }
        this.footerItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int index) {
        // Header and footer positions yield null. For example, with 2 headers, position 3 reads
        // base item 1.
        if (index >= this.headerItems.size()) {
            int actualIndex = index - this.headerItems.size() - super.getCount();
            if (actualIndex < 0) {
                return super.getItem(index - headerItems.size());
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return super.getCount() + this.headerItems.size() + this.footerItems.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int index) {
        // Header and footer views are IGNORE_ITEM_VIEW_TYPE, so the list never recycles them;
        // wrapped items are type 0.
        int value = IGNORE_ITEM_VIEW_TYPE;
        if (index >= this.headerItems.size()) {
            int actualIndex = index - this.headerItems.size() - super.getCount();
            if (actualIndex < 0) {
                value = 0;
            }
        }
        return value;
    }

}
