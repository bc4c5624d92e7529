/*
 * Signs the user in through AccountManager and reports the outcome. authenticate uses the saved
 * account if there is one; otherwise it starts the system account chooser and parks the callback
 * until handleActivityResult gets the choice. requestToken then turns a token into a UserAuth on
 * the main thread. The chosen account and a signed-out flag live in SharedPreferences, and both
 * signOut and a new choice tell the reset listeners first. Outcomes reach a LoadCallback by
 * reflection through dispatch.
 */
package com.google.android.youtubexrdv.core.async;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Signs the user in with an AccountManager account and gets the token that signs requests. The
 * user is signed in to the chosen account, or else to the device's first one, which is then saved
 * as the chosen one, until signOut. Only the calls that take an Activity ask the user to choose an
 * account. authenticate, authorize, runWithAuth and checkAuth are the same.
 */
public class UserAuthorizer {
  public static final String ACCOUNT_TYPE = "com.google";
  /** The kind of token that the data server takes. */
  public static final String AUTH_TOKEN_TYPE = "video_data";
  private static final int CHOOSE_ACCOUNT_REQUEST = 0x7a11;
  private static final String ACCOUNT_KEY = "user_account";
  private static final String SIGNED_OUT_KEY = "account_signed_out";

  /**
   * Each array lists one event's method names in priority order, and dispatch invokes the first
   * one the callback's class overrides, so a class overriding both onSignedIn and onAuthChanged
   * gets only onSignedIn.
   */
  private static final String[] SIGNED_IN = {"onAuthenticated", "onSignedIn", "onAuthorized",
      "loadUserFeed", "onUserAuthLoaded", "onUserAuthenticated", "onAuthSuccess", "onAuthChanged"};
  private static final String[] NOT_SIGNED_IN = {"onNotAuthenticated", "onAuthenticationCancelled",
      "onNotSignedIn", "onAuthCancelled", "onSignedOut", "onSignOut", "onRequestFinish",
      "onAuthStarted", "onRetry", "onNotAuthorized"};
  private static final String[] ERROR = {"onAuthError", "onAuthenticationError", "onError",
      "onAuthorizationError"};

  private final AccountManager accountManager;
  private final SharedPreferences preferences;
  /**
   * getAuthToken posts its result to this main-thread handler, so token listeners and callbacks
   * run on the UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<AuthorizationListener> listeners =
      new CopyOnWriteArrayList<AuthorizationListener>();
  private final List<ClientResetListener> resetListeners =
      new CopyOnWriteArrayList<ClientResetListener>();
  /**
   * Holds the callback while the chooser activity is open; only one is kept, so a second
   * authenticate before the result replaces the first, which then gets no event.
   */
  private LoadCallback pendingCallback;

  public UserAuthorizer(Context context, SharedPreferences preferences) {
    this.accountManager = AccountManager.get(Preconditions.checkNotNull(context, "context cannot be null"));
    this.preferences = Preconditions.checkNotNull(preferences, "preferences cannot be null");
  }

  /** The account the user is signed in to, or null. */
  private Account getAccount() {
    // The flag wins over any saved name, so a signed-out user stays out until handleActivityResult
    // clears it.
    if (preferences.getBoolean(SIGNED_OUT_KEY, false)) {
      return null;
    }
    String name = preferences.getString(ACCOUNT_KEY, null);
    for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
      // With no saved name, the first account of the type is saved and returned; a saved name no
      // longer on the device, or no accounts at all, gives null.
      if (name == null) {
        preferences.edit().putString(ACCOUNT_KEY, account.name).apply();
        return account;
      } else if (account.name.equals(name)) {
        return account;
      }
    }
    return null;
  }

  /** The signed-in account's name, or "" when signed out. */
  public String getAccountName() {
    Account account = getAccount();
    return account == null ? "" : account.name;
  }

  public boolean isSignedIn() {
    return getAccount() != null;
  }

  public void authenticate(LoadCallback callback) {
    authenticate(null, callback);
  }

  /** When signed out, asks the user to choose an account; see handleActivityResult. */
  public void authenticate(Activity activity, LoadCallback callback) {
    Preconditions.checkNotNull(callback, "callback cannot be null");
    Account account = getAccount();
    if (account != null) {
      // A saved account goes straight to a token request; signingIn is false, so
      // AuthorizationListeners hear nothing on this path.
      requestToken(activity, account, callback, false);
    } else if (activity != null) {
      pendingCallback = callback;
      activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
          new String[] {ACCOUNT_TYPE}, null, null, null, null), CHOOSE_ACCOUNT_REQUEST);
    } else {
      // Without an activity no choice can be made, so the callback gets the not-signed-in event at
      // once, on the caller's thread.
      dispatch(callback, NOT_SIGNED_IN, new Class<?>[0]);
    }
  }

  public void authorize(LoadCallback callback) {
    authenticate(null, callback);
  }

  public void authorize(Activity activity, LoadCallback callback) {
    authenticate(activity, callback);
  }

  public void runWithAuth(LoadCallback callback) {
    authenticate(null, callback);
  }

  public void checkAuth(LoadCallback callback) {
    authenticate(null, callback);
  }

  public void signOut() {
    // getAccount returns null from now on; reset listeners run before AuthorizationListeners, so
    // clients bound to the old account are dropped before anyone reacts.
    preferences.edit().putBoolean(SIGNED_OUT_KEY, true).remove(ACCOUNT_KEY).apply();
    for (ClientResetListener listener : resetListeners) {
      listener.onClientReset();
    }
    for (AuthorizationListener listener : listeners) {
      listener.onSignedOut();
    }
  }

  public void addListener(AuthorizationListener listener) {
    listeners.add(listener);
  }

  public void removeListener(AuthorizationListener listener) {
    listeners.remove(listener);
  }

  public void addClientResetListener(ClientResetListener listener) {
    resetListeners.add(listener);
  }

  /** Takes the result of the account choice; false for any other request. */
  public boolean handleActivityResult(Activity activity, int requestCode, int resultCode,
      Intent data) {
    if (requestCode != CHOOSE_ACCOUNT_REQUEST) {
      return false;
    }
    LoadCallback callback = pendingCallback;
    // Cleared before any dispatch, so a callback that calls authenticate again can park a new one;
    // it is null when no authenticate is waiting.
    pendingCallback = null;
    String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
    // A cancelled chooser, or a result without an account name, counts as not signed in; it still
    // returns true because the request code was this class's.
    if (resultCode != Activity.RESULT_OK || name == null) {
      if (callback != null) {
        dispatch(callback, NOT_SIGNED_IN, new Class<?>[0]);
      }
      return true;
    }
    // The choice is saved and the flag cleared before the reset listeners run and the token is
    // requested, so the reset happens even if the token then fails.
    preferences.edit().putString(ACCOUNT_KEY, name).putBoolean(SIGNED_OUT_KEY, false).apply();
    for (ClientResetListener listener : resetListeners) {
      listener.onClientReset();
    }
    requestToken(activity, new Account(name, ACCOUNT_TYPE), callback, true);
    return true;
  }

  private void requestToken(final Activity activity, final Account account,
      final LoadCallback callback, final boolean signingIn) {
    accountManager.getAuthToken(account, AUTH_TOKEN_TYPE, null, activity,
        new AccountManagerCallback<Bundle>() {
          @Override
          public void run(AccountManagerFuture<Bundle> future) {
            UserAuth userAuth;
            try {
              String token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
              if (token == null) {
                // A result bundle without a token is turned into an exception, so it takes the
                // same error path as a failed or cancelled future.
                throw new AuthenticatorException("No token for " + account.name);
              }
              userAuth = new UserAuth(account.name, token);
            } catch (Exception e) {
              if (callback != null) {
                dispatch(callback, ERROR, new Class<?>[] {String.class, Exception.class},
                    account.name, e);
              }
              return;
            }
            if (signingIn) {
              for (AuthorizationListener listener : listeners) {
                listener.onSignedIn(activity, userAuth);
              }
            }
            if (callback != null) {
              dispatch(callback, SIGNED_IN, new Class<?>[] {UserAuth.class}, userAuth);
            }
          }
        }, handler);
  }

  /**
   * Calls the first of the event's names that the callback overrides. Methods of classes that are
   * no LoadCallback (an activity's onSignedOut) don't count.
   */
  private static void dispatch(LoadCallback callback, String[] names, Class<?>[] types,
      Object... args) {
    for (String name : names) {
      Method method;
      try {
        method = callback.getClass().getMethod(name, types);
      } catch (NoSuchMethodException e) {
        continue;
      }
      Class<?> owner = method.getDeclaringClass();
      // getMethod also finds LoadCallback's default methods, but their declaring class is an
      // interface, so only class overrides count; a callback overriding only onAuthChanged gets it
      // after the seven earlier names are skipped.
      if (owner.isInterface() || !LoadCallback.class.isAssignableFrom(owner)) {
        continue;
      }
      try {
        method.setAccessible(true);
        method.invoke(callback, args);
      } catch (InvocationTargetException e) {
        // An exception thrown by the callback reaches the caller of dispatch: runtime exceptions
        // as they are, checked ones wrapped in a RuntimeException.
        throw e.getCause() instanceof RuntimeException
            ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
      return;
    }
  }
}
