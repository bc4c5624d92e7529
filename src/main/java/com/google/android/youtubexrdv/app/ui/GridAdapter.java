/*
 * Presents a wrapped ItemFactory as rows: getCount counts rows, and getView builds each row as a
 * horizontal LinearLayout whose cells are the wrapped adapter's views, with invisible placeholders
 * after the last item. A DataSetObserver on the wrapped adapter passes its changes on, and each
 * mutator forwards to it, so the row list redraws whenever the items change. The column and
 * padding setters notify a change so rows are rebuilt. Each bound cell gets a CellClickListener
 * that reports its item position to the listener.
 */
package com.google.android.youtubexrdv.app.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.utils.ItemFilter;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.Collection;

/**
 * Lays the items of a wrapped adapter out in rows of a ListView, several per row. The items and
 * their changes stay with the wrapped adapter; getItem and the reported taps use item positions,
 * and a tap is reported with a null AdapterView.
 */
public final class GridAdapter extends ItemFactory {
    private final Context context;
    private final ItemFactory wrapped;
    /**
     * Kept at least 1 by setNumColumns, so the divisions in getCount and the row loop never divide
     * by zero.
     */
    private int columns = 1;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int firstRowTopPadding;
    private AdapterView.OnItemClickListener listener;

    public GridAdapter(Context context, ItemFactory wrapped) {
        this.context = Preconditions.checkNotNull(context, "context cannot be null");
        this.wrapped = Preconditions.checkNotNull(wrapped, "wrapped cannot be null");
        // Without this relay the list would not redraw after items are added or removed through
        // the wrapped adapter.
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setNumColumns(int columns) {
        this.columns = Math.max(1, columns);
        notifyDataSetChanged();
    }

    public void setColumnCount(int columns) {
        setNumColumns(columns);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        notifyDataSetChanged();
    }

    public void setRowPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setFirstRowTopPadding(int padding) {
        firstRowTopPadding = padding;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows; 0 items give 0 rows.
        return (wrapped.getCount() + columns - 1) / columns;
    }

    @Override
    public Object getItem(int position) {
        // position is an item position, as the cells report it, not a row position.
        return wrapped.getItem(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Rows are not tapped as a whole; their cells are.
     */
    @Override
    public boolean isEnabled(int row) {
        return false;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout rowView = (LinearLayout) convertView;
        // A recycled row is kept only with exactly as many children as columns, so rows built
        // before a column change are replaced by a fresh empty layout.
        if (rowView == null || rowView.getChildCount() != columns) {
            rowView = new LinearLayout(context);
        }
        // Only row 0 adds firstRowTopPadding on top of the usual top padding.
        rowView.setPadding(paddingLeft, row == 0 ? firstRowTopPadding + paddingTop : paddingTop,
                paddingRight, paddingBottom);
        for (int column = 0; column < columns; column++) {
            // With 3 columns, row 2 column 1 is item 7.
            int position = row * columns + column;
            View oldCell = column < rowView.getChildCount() ? rowView.getChildAt(column) : null;
            View cell;
            if (position < wrapped.getCount()) {
                // An empty slot's placeholder carries no holder, so it is never reused as a cell.
                View convert = oldCell != null && oldCell.getTag() != null ? oldCell : null;
                // The old cell is offered for recycling; a new click listener is set on every bind
                // because the slot may now hold another item.
                cell = wrapped.getView(position, convert, rowView);
                cell.setVisibility(View.VISIBLE);
                cell.setOnClickListener(new CellClickListener(position));
            } else {
                // A slot past the last item keeps its view but hides it, so it still takes its
                // equal share of width and the last row's cells line up with the rows above.
                cell = oldCell != null ? oldCell : new View(context);
                cell.setVisibility(View.INVISIBLE);
            }
            // The child is swapped only when the wrapped adapter returned another view; removing
            // and adding at the same index keeps the column order, and width 0 with weight 1
            // splits the row equally.
            if (cell != oldCell) {
                if (oldCell != null) {
                    rowView.removeViewAt(column);
                }
                rowView.addView(cell, column, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        return rowView;
    }

    @Override
    public void add(Object item) {
        // The wrapped adapter notifies its change, and the observer passes it on to this adapter's
        // list.
        wrapped.add(item);
    }

    @Override
    public void addAll(Collection items) {
        wrapped.addAll(items);
    }

    @Override
    public void insert(int index, Object item) {
        wrapped.insert(index, item);
    }

    @Override
    public void remove(Object item) {
        wrapped.remove(item);
    }

    @Override
    public void removeItems(ItemFilter filter) {
        wrapped.removeItems(filter);
    }

    @Override
    public void clear() {
        wrapped.clear();
    }

    private final class CellClickListener implements View.OnClickListener {
        private final int position;

        CellClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // No AdapterView is passed, and the id equals the item position.
                listener.onItemClick(null, view, position, position);
            }
        }
    }
}
