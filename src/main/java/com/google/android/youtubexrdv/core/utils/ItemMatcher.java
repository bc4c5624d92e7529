package com.google.android.youtubexrdv.core.utils;

/**
 * ItemFilter under the name that the playlist screens use.
 */
public interface ItemMatcher extends ItemFilter {
}
