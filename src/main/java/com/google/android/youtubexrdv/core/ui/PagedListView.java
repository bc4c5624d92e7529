/*
 * Plugs a ListView into PagedView's list slot and exposes it typed as ListView; the cast works
 * because the constructor always supplies one.
 */
package com.google.android.youtubexrdv.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A paged ListView with its status row.
 */
public class PagedListView extends PagedView {
  public PagedListView(Context context, AttributeSet attrs) {
    super(context, attrs, new ListView(context));
  }

  public ListView getListView() {
    return (ListView) list;
  }

  public void addHeaderView(View header) {
    getListView().addHeaderView(header);
  }
}
