package com.google.android.youtubexrdv.core.outline;

/**
 * The body of a paged section: its header, its rows and its status row.
 */
public class PagedOutline extends CompositeOutline {
  public PagedOutline(Outline... children) {
    super(children);
  }
}
