package com.google.android.youtubexrdv.app.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The action bar of an activity, over the platform's ActionBar.
 */
public final class SupportActionBar {
  /** Where a custom view sits in the bar. */
  public static class LayoutParams extends ActionBar.LayoutParams {
    public LayoutParams(int gravity) {
      super(gravity);
    }
  }

  private final ActionBar actionBar;
  private final Map<ActionBarListener, ActionBar.OnMenuVisibilityListener> listeners =
      new HashMap<ActionBarListener, ActionBar.OnMenuVisibilityListener>();

  private SupportActionBar(ActionBar actionBar) {
    this.actionBar = actionBar;
  }

  public static SupportActionBar create(Activity activity) {
    return new SupportActionBar(activity.getActionBar());
  }

  /** The host's own bar; null when the activity has none. */
  public static SupportActionBar from(Activity activity) {
    if (activity instanceof ActionBarHost) {
      return ((ActionBarHost) activity).getSupportActionBar();
    }
    return activity.getActionBar() == null ? null : create(activity);
  }

  /** ActionBar's DISPLAY_* flags. */
  public void setDisplayOptions(int options, int mask) {
    actionBar.setDisplayOptions(options, mask);
  }

  public void setTitle(int title) {
    actionBar.setTitle(title);
  }

  public void setTitle(CharSequence title) {
    actionBar.setTitle(title);
  }

  /**
   * The platform bar shows the activity's menu itself, so nothing is added here; the result tells
   * whether this bar needs the menu shown.
   */
  public boolean onCreateOptionsMenu(OptionsMenuWrapper menu) {
    return false;
  }

  public boolean onPrepareOptionsMenu(OptionsMenuWrapper menu) {
    return false;
  }

  public void setCustomView(View view) {
    actionBar.setCustomView(view);
    setCustomViewEnabled(true);
  }

  public void setCustomView(View view, LayoutParams params) {
    actionBar.setCustomView(view, params);
    setCustomViewEnabled(true);
  }

  public void setCustomViewEnabled(boolean enabled) {
    actionBar.setDisplayShowCustomEnabled(enabled);
  }

  /** Null restores the theme's background. */
  public void setBackgroundDrawable(Drawable background) {
    actionBar.setBackgroundDrawable(background);
  }

  public void hide() {
    actionBar.hide();
  }

  public void show() {
    actionBar.show();
  }

  public boolean isShowing() {
    return actionBar.isShowing();
  }

  /** The listener goes to the background while the bar's menu is open, and back after. */
  public void addListener(final ActionBarListener listener) {
    ActionBar.OnMenuVisibilityListener visibilityListener = visible -> {
      if (visible) {
        listener.onBackground();
      } else {
        listener.onForeground();
      }
    };
    listeners.put(listener, visibilityListener);
    actionBar.addOnMenuVisibilityListener(visibilityListener);
  }

  public void setVisibilityListener(ActionBarListener listener) {
    addListener(listener);
  }

  public void removeListener(ActionBarListener listener) {
    ActionBar.OnMenuVisibilityListener visibilityListener = listeners.remove(listener);
    if (visibilityListener != null) {
      actionBar.removeOnMenuVisibilityListener(visibilityListener);
    }
  }
}
