package com.google.android.youtubexrdv.core.outline;

/**
 * Names a kind of outline row, such as "Heading" or "Comment".
 */
public class OutlineTag extends OutlineConfig {
  private final String name;

  public OutlineTag(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
