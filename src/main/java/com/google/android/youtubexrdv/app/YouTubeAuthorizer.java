package com.google.android.youtubexrdv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.UserProfile;
import com.google.android.youtubexrdv.core.utils.Util;

/**
 * Signs the user in for actions that may also need a channel (username): posting comments and
 * uploading. When the channel is needed and the account has none, dialog 1003 shows the caller's
 * message instead, and the caller hears nothing more.
 */
public final class YouTubeAuthorizer {
  /** Whether an action needs the account's channel. */
  public enum AuthMode {
    ACCOUNT, USERNAME_REQUIRED
  }

  private final UserAuthorizer userAuthorizer;
  private final ApiService apiService;
  private final AccountSettings accountSettings;

  public YouTubeAuthorizer(UserAuthorizer userAuthorizer, ApiService apiService,
      AccountSettings accountSettings) {
    this.userAuthorizer = userAuthorizer;
    this.apiService = apiService;
    this.accountSettings = accountSettings;
  }

  /**
   * The callback hears of the sign-in as UserAuthorizer tells it: to pass an event on, this asks
   * UserAuthorizer again, which then answers the callback at once.
   */
  public void authorize(final Activity activity, final LoadCallback callback, final int messageRes,
      AuthMode mode) {
    if (mode != AuthMode.USERNAME_REQUIRED) {
      userAuthorizer.authenticate(activity, callback);
      return;
    }
    userAuthorizer.authenticate(activity, new LoadCallback() {
      @Override
      public void onAuthenticated(UserAuth userAuth) {
        apiService.requestUserProfile(userAuth, ActivityCallback.wrap(activity, new AsyncCallback() {
          @Override
          public void onResponse(Object request, Object profile) {
            if (Util.isEmpty(((UserProfile) profile).username)) {
              Bundle args = new Bundle();
              args.putInt("message", messageRes);
              activity.showDialog(1003, args);
            } else {
              userAuthorizer.authenticate(activity, callback);
            }
          }

          @Override
          public void onError(Object request, Exception e) {
            accountSettings.showError(e);
          }
        }));
      }

      @Override
      public void onNotAuthenticated() {
        userAuthorizer.authenticate(null, callback);
      }

      @Override
      public void onAuthError(String accountName, Exception e) {
        userAuthorizer.authenticate(null, callback);
      }
    });
  }

  public void authenticate(Activity activity, LoadCallback callback, int messageRes, AuthMode mode) {
    authorize(activity, callback, messageRes, mode);
  }

  /** Dialog 1003: the message resource in args' "message". */
  public Dialog createDialog(Activity activity, Bundle args) {
    return new AlertDialog.Builder(activity)
        .setMessage(args.getInt("message"))
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
