package com.google.android.youtubexrdv.coreicecream.ui;

import android.app.ActionBar;
import android.view.View;
import android.view.Window;

/**
 * Dims or hides the system bars through the player view's system UI flags. The platform brings the
 * bars back at the first touch on any view, the interactive ones included; then the listener is
 * told, and in fullscreen the action bar comes back too.
 */
public final class IcsSystemUiHelper implements SystemUiHelper, View.OnSystemUiVisibilityChangeListener {
  private final ActionBar actionBar;
  private final View playerView;
  private final SystemUiListener listener;
  private boolean lowProfile;
  private boolean hidden;
  private boolean fullscreen;
  private boolean enabled = true;

  public IcsSystemUiHelper(Window window, ActionBar actionBar, View playerView, View[] interactiveViews,
      SystemUiListener listener) {
    this.actionBar = actionBar;
    this.playerView = playerView;
    this.listener = listener;
    playerView.setOnSystemUiVisibilityChangeListener(this);
  }

  @Override
  public void setLowProfile(boolean lowProfile) {
    this.lowProfile = lowProfile;
    apply();
  }

  @Override
  public void setFullscreen(boolean fullscreen) {
    this.fullscreen = fullscreen;
  }

  @Override
  public void setHidden(boolean hidden) {
    this.hidden = hidden;
    apply();
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    apply();
  }

  private void apply() {
    int flags = View.SYSTEM_UI_FLAG_VISIBLE;
    if (hidden && enabled) {
      flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
    } else if (lowProfile) {
      flags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }
    playerView.setSystemUiVisibility(flags);
    if (flags != View.SYSTEM_UI_FLAG_VISIBLE && fullscreen && actionBar != null) {
      actionBar.hide();
    }
  }

  @Override
  public void onSystemUiVisibilityChange(int visibility) {
    boolean dimmedOrHidden = (hidden && enabled) || lowProfile;
    if (dimmedOrHidden && (visibility & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LOW_PROFILE)) == 0) {
      lowProfile = false;
      hidden = false;
      if (fullscreen && actionBar != null) {
        actionBar.show();
      }
      listener.showControllerOverlay();
    }
  }
}
