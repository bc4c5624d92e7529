/*
 * Wraps an ItemFactory as an Outline, forwarding the count, views and items to it. Whether a row
 * is enabled also depends on the clickable flag. The constructor registers a data-set observer, so
 * each adapter change or invalidation calls refresh. Refresh passes the change to this outline's
 * listener.
 */
package com.google.android.youtubexrdv.core.outline;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Shows the rows of an adapter, and follows its changes. Its rows can be tapped only when
 * clickable.
 */
public class AdapterOutline extends Outline {
  private final ItemFactory adapter;
  private final boolean clickable;

  public AdapterOutline(ItemFactory adapter, boolean clickable) {
    this.adapter = Preconditions.checkNotNull(adapter, "adapter cannot be null");
    this.clickable = clickable;
    // Registered once in the constructor; this class never unregisters it.
    adapter.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        refresh();
      }

      @Override
      public void onInvalidated() {
        refresh();
      }
    });
  }

  public ItemFactory getAdapter() {
    return adapter;
  }

  @Override
  protected int getCount() {
    return adapter.getCount();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return adapter.getView(position, convertView, parent);
  }

  @Override
  public Object getItem(int position) {
    return adapter.getItem(position);
  }

  @Override
  public boolean isEnabled(int position) {
    // With clickable false no row is enabled, whatever the adapter reports.
    return clickable && adapter.isEnabled(position);
  }
}
