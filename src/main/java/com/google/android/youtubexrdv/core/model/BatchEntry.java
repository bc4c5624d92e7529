package com.google.android.youtubexrdv.core.model;

/**
 * One item of a batch reply: its data, which is null when the item failed.
 */
public final class BatchEntry {
  public Object data;
}
