/*
 * Shows child outlines' rows as one sequence. It is each child's change listener, so a change in
 * any child calls run, which refreshes this outline and passes the change up. A position is mapped
 * to a child and a local index by walking the children and subtracting their current sizes. Hidden
 * children have size 0 and take up no rows.
 */
package com.google.android.youtubexrdv.core.outline;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Shows its children's rows one after another.
 */
public class CompositeOutline extends Outline implements Runnable {
  private Outline[] children;

  public CompositeOutline(Outline... children) {
    setChildren(children);
  }

  /** Shows these children in place of the current ones. */
  protected void setChildren(Outline... children) {
    // The array is kept as passed. When called from the constructor, this outline has no listener
    // yet, so refresh notifies no one.
    this.children = children;
    for (Outline child : children) {
      Preconditions.checkNotNull(child, "child cannot be null").setOnChangeListener(this);
    }
    refresh();
  }

  /**
   * Whether the body is waiting for its content; a section that shows a loading state overrides
   * this.
   */
  public void setBodyLoading(boolean loading) {
  }

  /** A child changed. */
  @Override
  public void run() {
    refresh();
  }

  @Override
  protected int getCount() {
    int count = 0;
    for (Outline child : children) {
      count += child.size();
    }
    return count;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Outline child = childAt(position);
    // The child's offset is subtracted so the child sees its own 0-based position; the same
    // mapping serves getItem, isEnabled and handleItemClick.
    return child.getView(position - offsetOf(child), convertView, parent);
  }

  @Override
  public Object getItem(int position) {
    Outline child = childAt(position);
    return child.getItem(position - offsetOf(child));
  }

  @Override
  public boolean isEnabled(int position) {
    Outline child = childAt(position);
    return child.isEnabled(position - offsetOf(child));
  }

  @Override
  public boolean handleItemClick(int position) {
    Outline child = childAt(position);
    return child.handleItemClick(position - offsetOf(child));
  }

  /**
   * With child sizes 2, 0 and 3 and position 3, the walk goes 3 to 1 to 1, and the third child is
   * chosen with local index 1. A position at or past the total size throws
   * IndexOutOfBoundsException.
   */
  private Outline childAt(int position) {
    for (Outline child : children) {
      if (position < child.size()) {
        return child;
      }
      position -= child.size();
    }
    throw new IndexOutOfBoundsException();
  }

  /**
   * Sums the sizes of the children before the given one; with sizes 2, 0 and 3, the third child's
   * offset is 2, and 3 - 2 = 1 matches childAt.
   */
  private int offsetOf(Outline outline) {
    int offset = 0;
    for (Outline child : children) {
      if (child == outline) {
        break;
      }
      offset += child.size();
    }
    return offset;
  }
}
