package com.google.android.youtubexrdv.core.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter that splits a row into making the view, left to the subclass, and filling it, left
 * to the ViewBinder.
 */
public abstract class BindingAdapter extends ItemFactory {
  private final ViewBinder binder;

  public BindingAdapter(ViewBinder binder) {
    this.binder = binder;
  }

  public abstract View newView(int index, View convertView, ViewGroup parent);

  @Override
  public View getView(int index, View convertView, ViewGroup parent) {
    View view = newView(index, convertView, parent);
    binder.bindView(index, getItem(index), view);
    return view;
  }
}
