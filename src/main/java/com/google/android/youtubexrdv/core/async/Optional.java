package com.google.android.youtubexrdv.core.async;

/**
 * A result that may be missing: get returns null then.
 */
public final class Optional {
  private final Object value;

  private Optional(Object value) {
    this.value = value;
  }

  /** value may be null. */
  public static Optional of(Object value) {
    return new Optional(value);
  }

  public Object get() {
    return value;
  }
}
