/*
 * Forwards each call to one platform MenuItem, so menu code can work with MenuItemWrapper and
 * MenuItemClickListener instead of the platform types. The wrappers hold no state of their own,
 * and two wrappers of the same item act on it alike.
 */
package com.google.android.youtubexrdv.app.compat;

import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

/**
 * An item of an OptionsMenuWrapper.
 */
public final class MenuItemWrapper {
  private final MenuItem item;

  MenuItemWrapper(MenuItem item) {
    this.item = item;
  }

  public int getItemId() {
    return item.getItemId();
  }

  public void setTitle(int title) {
    item.setTitle(title);
  }

  public void setIcon(int icon) {
    item.setIcon(icon);
  }

  public void setEnabled(boolean enabled) {
    item.setEnabled(enabled);
  }

  public void setVisible(boolean visible) {
    item.setVisible(visible);
  }

  /** One of MenuItem's SHOW_AS_ACTION_* values. */
  public void setShowAsAction(int showAsAction) {
    item.setShowAsAction(showAsAction);
  }

  public View getActionView() {
    return item.getActionView();
  }

  public ActionProvider getActionProvider() {
    return item.getActionProvider();
  }

  /** The listener sees the click before the activity's onOptionsItemSelected. */
  public void setOnMenuItemClickListener(final MenuItemClickListener listener) {
    // The listener receives this wrapper, not the platform item, and its boolean becomes the
    // platform's result, so returning true marks the click as consumed.
    item.setOnMenuItemClickListener(clicked -> listener.onMenuItemClick(this));
  }
}
