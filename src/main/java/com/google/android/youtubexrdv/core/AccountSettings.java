/*
 * Turns request failures into toast text for the user and logs them. getErrorMessage maps an
 * exception to a string resource, showError(Exception) logs it through reportError before showing
 * that message, and the int overloads show a given resource directly.
 */
package com.google.android.youtubexrdv.core;

import android.content.Context;
import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import org.apache.http.client.HttpResponseException;

import java.io.IOException;

/**
 * Tells the user about errors and events, as toasts. showError and handleError are the same.
 */
public class AccountSettings {
  private final Context context;

  public AccountSettings(Context context) {
    this.context = Preconditions.checkNotNull(context, "context cannot be null");
  }

  /** Whether e is an HTTP reply with that status. */
  public static boolean isHttpStatus(Exception e, int status) {
    return e instanceof HttpResponseException
        && ((HttpResponseException) e).getStatusCode() == status;
  }

  public String getErrorMessage(Exception e) {
    int messageId;
    // Order matters: 403 and 404 are matched before the IOException case, and
    // HttpResponseException is left out there, so a status such as 500 gives error_generic while a
    // timeout gives error_network; a null e matches no instanceof test and also gives
    // error_generic.
    if (isHttpStatus(e, 403)) {
      messageId = R.string.error_forbidden;
    } else if (isHttpStatus(e, 404)) {
      messageId = R.string.error_not_found;
    } else if (e instanceof IOException && !(e instanceof HttpResponseException)) {
      messageId = R.string.error_network;
    } else {
      messageId = R.string.error_generic;
    }
    return context.getString(messageId);
  }

  public void showError(int messageId) {
    Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
  }

  public void showError(Exception e) {
    reportError(e);
    Toast.makeText(context, getErrorMessage(e), Toast.LENGTH_LONG).show();
  }

  public void handleError(Exception e) {
    showError(e);
  }

  public void showMessage(int messageId) {
    Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
  }

  /** Logs the error without telling the user. */
  public void reportError(Exception e) {
    L.error("Request failed", e);
  }
}
