/*
 * Inflates a menu resource straight into the platform Menu inside an OptionsMenuWrapper; the
 * activity argument is not kept.
 */
package com.google.android.youtubexrdv.app.compat;

import android.app.Activity;
import android.view.MenuInflater;

/**
 * Inflates menu resources into an OptionsMenuWrapper.
 */
public final class MenuInflaterHelper {
  private final MenuInflater inflater;

  public MenuInflaterHelper(Activity activity, MenuInflater inflater) {
    this.inflater = inflater;
  }

  public void inflate(int menuRes, OptionsMenuWrapper menu) {
    inflater.inflate(menuRes, menu.getMenu());
  }
}
