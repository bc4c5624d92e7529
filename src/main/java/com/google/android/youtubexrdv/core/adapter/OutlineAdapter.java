/*
 * Shows an Outline in a ListView, forwarding every row query to the outline by position.
 * setOutline registers this adapter as the outline's change listener, so run refreshes the list
 * whenever the outline changes.
 */
package com.google.android.youtubexrdv.core.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.youtubexrdv.core.outline.Outline;

/**
 * Shows an outline as the rows of a list. Rows are not recycled, since each part makes its own.
 */
public class OutlineAdapter extends BaseAdapter implements Runnable {
  private Outline outline;

  public void setOutline(Outline outline) {
    this.outline = outline;
    outline.setOnChangeListener(this);
    notifyDataSetChanged();
  }

  /** The outline changed. */
  @Override
  public void run() {
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Before setOutline the list has no rows, so it has no position to ask the methods below
    // about, and those methods read outline directly.
    return outline == null ? 0 : outline.size();
  }

  @Override
  public Object getItem(int position) {
    return outline.getItem(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // IGNORE_ITEM_VIEW_TYPE keeps the list from recycling these rows, which matches the null
    // convertView passed to the outline below.
    return IGNORE_ITEM_VIEW_TYPE;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    return outline.isEnabled(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return outline.getView(position, null, parent);
  }
}
