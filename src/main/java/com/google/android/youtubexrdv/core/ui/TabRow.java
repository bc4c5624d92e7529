package com.google.android.youtubexrdv.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of tabs, one child view each, that Workspace.bindTabs joins to the screens of a
 * Workspace.
 */
public class TabRow extends LinearLayout {
  public TabRow(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
