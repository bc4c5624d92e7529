/*
 * Shows a PagedView's pages in a grid: it gives PagedView a new GridView, and setNumColumns
 * reaches it through list as a GridView.
 */
package com.google.android.youtubexrdv.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A paged GridView with its status row.
 */
public class PagedGridView extends PagedView {
  public PagedGridView(Context context, AttributeSet attrs) {
    super(context, attrs, new GridView(context));
  }

  public void setNumColumns(int columns) {
    ((GridView) list).setNumColumns(columns);
  }
}
