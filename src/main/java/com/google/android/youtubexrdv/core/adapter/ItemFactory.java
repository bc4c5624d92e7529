package com.google.android.youtubexrdv.core.adapter;

import android.widget.BaseAdapter;

import com.google.android.youtubexrdv.core.utils.ItemFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base of every list adapter: it holds the items, and every change goes through setItems, so a
 * subclass that overrides it sees each new list.
 */
public abstract class ItemFactory extends BaseAdapter {
  private List items = Collections.EMPTY_LIST;

  /**
   * Takes a copy of items and redraws.
   */
  protected void setItems(Iterable items) {
    List copy = new ArrayList();
    for (Object item : items) {
      copy.add(item);
    }
    this.items = copy;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public void add(Object item) {
    insert(items.size(), item);
  }

  public void addAll(Collection newItems) {
    List copy = new ArrayList(items);
    copy.addAll(newItems);
    setItems(copy);
  }

  public void insert(int index, Object item) {
    List copy = new ArrayList(items);
    copy.add(index, item);
    setItems(copy);
  }

  /**
   * Removes every item equal to item.
   */
  public void remove(Object item) {
    List copy = new ArrayList(items);
    copy.removeAll(Collections.singleton(item));
    setItems(copy);
  }

  /**
   * Removes the items that filter matches.
   */
  public void removeItems(ItemFilter filter) {
    List copy = new ArrayList();
    for (Object item : items) {
      if (!filter.matches(item)) {
        copy.add(item);
      }
    }
    setItems(copy);
  }

  public void clear() {
    setItems(Collections.EMPTY_LIST);
  }
}
