package com.google.android.youtubexrdv.app.compat;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The options menu of an activity, as the menu helpers see it.
 */
public final class OptionsMenuWrapper {
  private final Menu menu;

  public OptionsMenuWrapper(Activity activity, Menu menu) {
    this.menu = menu;
  }

  public Menu getMenu() {
    return menu;
  }

  /** Null when the menu has no such item. */
  public MenuItemWrapper findItem(int id) {
    MenuItem item = menu.findItem(id);
    return item == null ? null : new MenuItemWrapper(item);
  }

  public MenuItemWrapper findMenuItem(int id) {
    return findItem(id);
  }

  public void hideItem(int id) {
    findItem(id).setVisible(false);
  }
}
