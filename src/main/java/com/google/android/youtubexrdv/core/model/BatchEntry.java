package com.google.android.youtubexrdv.core.model;

/**
 * One item of a batch reply: the requested id and its data, which is null when the item failed.
 */
public final class BatchEntry {
  public String id;
  public int status;
  public Object data;
}
