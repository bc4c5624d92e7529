package com.google.android.youtubexrdv.app.compat;

public interface MenuItemClickListener {
  /** True when the click is handled. */
  boolean onMenuItemClick(MenuItemWrapper item);
}
