package com.google.android.youtubexrdv.core.player;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;

/**
 * What the player would need to let a signed-in adult watch a restricted video. The server marks
 * no video restricted, so the Director treats a restricted video as one it cannot play.
 */
public final class DefaultAdultContentHelper {
  public DefaultAdultContentHelper(Activity activity, SharedPreferences preferences,
      UserAuthorizer userAuthorizer, ApiService apiService) {
  }
}
