package com.google.android.youtubexrdv.core.adapter;

import com.google.android.youtubexrdv.core.outline.CompositeOutline;
import com.google.android.youtubexrdv.core.outline.Outline;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of the outlines added to it, one after another.
 */
public final class CompositeAdapter extends OutlineAdapter {
  private final List<Outline> outlines = new ArrayList<Outline>();

  public void addAdapter(Outline outline) {
    outlines.add(outline);
    setOutline(new CompositeOutline(outlines.toArray(new Outline[outlines.size()])));
  }
}
