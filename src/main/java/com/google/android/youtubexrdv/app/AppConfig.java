package com.google.android.youtubexrdv.app;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.Config;

/**
 * The app's settings: features from the resources, user choices from the preferences.
 */
public final class AppConfig extends Config {
  private final Resources resources;
  private final SharedPreferences preferences;

  public AppConfig(Resources resources, SharedPreferences preferences) {
    this.resources = resources;
    this.preferences = preferences;
  }

  public boolean isLiveEnabled() {
    return resources.getBoolean(R.bool.live_enabled);
  }

  public boolean isRemoteControlEnabled() {
    return resources.getBoolean(R.bool.remote_control_enabled);
  }

  /** Whether the media keys go to a connected remote screen ("remote_media_keys"). */
  public boolean getRemoteKeyMode() {
    return preferences.getBoolean("remote_media_keys", resources.getBoolean(R.bool.remote_media_keys));
  }

  public boolean getRemoteKeySetting() {
    return getRemoteKeyMode();
  }

  // The player's settings, user choices on the settings screen.
  public boolean isHdAllowed() {
    return preferences.getBoolean("allow_hd", true);
  }

  public boolean isLowBandwidth() {
    return preferences.getBoolean("low_bandwidth", false);
  }

  public boolean isQualityAutoSelectDisabled() {
    return preferences.getBoolean("disable_quality_auto_select", false);
  }

  public boolean is3dAllowed() {
    return preferences.getBoolean("allow_3d", false);
  }

  /** The video's zoom in percent (PlayerController.applySettings); 0 fits it without zoom. */
  public int getPlayerSettings() {
    return preferences.getInt("video_zoom", 0);
  }

  /** Whether posting and uploading need the account's channel. */
  public YouTubeAuthorizer.AuthMode getAuthMode() {
    return resources.getBoolean(R.bool.username_required)
        ? YouTubeAuthorizer.AuthMode.USERNAME_REQUIRED : YouTubeAuthorizer.AuthMode.ACCOUNT;
  }

  public YouTubeAuthorizer.AuthMode getAuthSetting() {
    return getAuthMode();
  }

  public YouTubeAuthorizer.AuthMode getUsernameRequirement() {
    return getAuthMode();
  }
}
