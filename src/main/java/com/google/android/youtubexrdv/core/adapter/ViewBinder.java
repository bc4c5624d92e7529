package com.google.android.youtubexrdv.core.adapter;

import android.view.View;

/**
 * Fills a row view from its item.
 */
public interface ViewBinder {
  void bindView(int index, Object item, View view);
}
