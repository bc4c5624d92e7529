package com.google.android.youtubexrdv.core.utils;

/**
 * Picks items out of a list.
 */
public interface ItemFilter {
  boolean matches(Object item);
}
