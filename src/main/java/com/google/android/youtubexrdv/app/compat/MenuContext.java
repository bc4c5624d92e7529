package com.google.android.youtubexrdv.app.compat;

import android.content.Context;

import com.android.internal.view.menu.MenuBuilder;

/**
 * The menu that a screen builds by hand on platforms whose window builds none (before
 * Honeycomb). The overflow menu dialog shows it.
 */
public final class MenuContext extends MenuBuilder {
  public MenuContext(Context context) {
    super(context);
  }
}
