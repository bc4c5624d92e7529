/*
 * Tracks the +1 account status from one PlusOneController and runs authorization against it,
 * registering itself as the controller's status listener. onSuccess stores the status; onError
 * with a PlusOneAuthException clears the status and keeps the exception. requestAuthorization only
 * logs when a status is known, resolves a stored exception through the given activity, or else
 * parks the activity and listener until the next status or error. A parked request is retried from
 * onError when an auth exception arrives and dropped when a status arrives. handleStatus, onError,
 * isOptedIn and requestAuthorization are synchronized on the instance.
 */
package com.google.android.youtubexrdv.app.plusone;

import android.app.Activity;

import com.google.android.plus1.AccountStatus;
import com.google.android.plus1.ApiaryPlusOneApi;
import com.google.android.plus1.PlusOneCallback;
import com.google.android.plus1.PlusOneController;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.plus1.PlusOneAuthListener;

final class PlusOneSessionManager
implements PlusOneCallback {
    final PlusOneController controller;
    private Activity pendingActivity;
    private PlusOneAuthListener pendingCallback;
    /**
     * Null until the first status arrives and again after an auth error.
     */
    private AccountStatus status;
    /**
     * Package-visible so PlusOneAuthCallback can clear it once the error has been resolved.
     */
    ApiaryPlusOneApi.PlusOneAuthException authException;

    public PlusOneSessionManager(PlusOneController plusOneController) {
        this.controller = Preconditions.checkNotNull(plusOneController, "controller cannot be null");
        plusOneController.addStatusListener(this);
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be an AccountStatus.
        this.handleStatus((AccountStatus)result);
    }

    public final PlusOneController getController() {
        return this.controller;
    }

    private synchronized void handleStatus(AccountStatus accountStatus) {
        String message = "PlusOneClient received new +1 account status: opted in = " + accountStatus.optedIn;
        L.debug();
        this.status = accountStatus;
        // A new status ends any auth error and parked activity; the parked listener is dropped
        // too.
        this.authException = null;
        this.pendingActivity = null;
        if (this.pendingCallback != null) {
            PlusOneAuthListener callback = this.pendingCallback;
            this.pendingCallback = null;
        }
    }

    @Override
    public final synchronized void onError(Exception exception) {
        // The parked request is taken and cleared before handling, so the retry below starts from
        // an empty slot.
        Activity activity = this.pendingActivity;
        PlusOneAuthListener callback = this.pendingCallback;
        this.pendingActivity = null;
        this.pendingCallback = null;
        if (exception instanceof ApiaryPlusOneApi.PlusOneAuthException) {
            L.debug();
            this.status = null;
            this.authException = (ApiaryPlusOneApi.PlusOneAuthException)exception;
            if (activity != null) {
                // Example: an activity parked while neither status nor exception was known; the
                // exception stored just above now sends requestAuthorization to its resolve branch
                // with that activity.
                this.requestAuthorization(activity, callback);
            }
            return;
        }
        // Other errors leave status and authException as they were; the parked request has already
        // been dropped.
        String message = "PlusOneClient cannot receive +1 account status: " + exception.getClass().getSimpleName();
        L.error();
    }

    public final synchronized boolean isOptedIn() {
        boolean optedIn;
        block3 : {
            optedIn = false;
            // With no status yet the result is false and no refresh is started.
            if (this.status == null) break block3;
            if (this.status.optedIn) {
                optedIn = true;
                break block3;
            }
            L.debug();
            // A known status that is not opted in returns false now and asks for a refresh; a
            // later call can return true once handleStatus stores the new status.
            this.controller.refreshAccountStatus();
        }
        return optedIn;
    }

    public final synchronized void requestAuthorization(Activity activity, PlusOneAuthListener callback) {
        // A known status takes precedence over a stored exception, and only with neither is the
        // request parked.
        if (this.status != null) {
            L.debug();
        } else if (this.authException != null) {
            L.debug();
            this.authException.resolve(activity, new PlusOneAuthCallback(this, callback));
        } else {
            L.debug();
            this.pendingActivity = activity;
            this.pendingCallback = callback;
        }
    }

}
