package com.google.android.youtubexrdv.core.outline;

import android.view.View;
import android.view.ViewGroup;

/**
 * A part of a screen shown as consecutive rows of one list. A hidden outline has no rows. Each
 * change is passed on to the listener, which is the enclosing outline or the adapter.
 */
public abstract class Outline {
  private boolean visible = true;
  private Runnable changeListener;

  /** The number of rows while visible. */
  protected abstract int getCount();

  public abstract View getView(int position, View convertView, ViewGroup parent);

  public final int size() {
    return visible ? getCount() : 0;
  }

  public Object getItem(int position) {
    return null;
  }

  public boolean isEnabled(int position) {
    return false;
  }

  public boolean handleItemClick(int position) {
    return false;
  }

  public boolean handleAction(int action) {
    return false;
  }

  public void setVisible(boolean visible) {
    if (this.visible != visible) {
      this.visible = visible;
      refresh();
    }
  }

  public void setOnChangeListener(Runnable changeListener) {
    this.changeListener = changeListener;
  }

  /**
   * Tells the listener that the rows changed.
   */
  public void refresh() {
    if (changeListener != null) {
      changeListener.run();
    }
  }
}
