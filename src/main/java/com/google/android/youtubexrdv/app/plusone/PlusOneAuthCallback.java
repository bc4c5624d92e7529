/*
 * Receives the outcome of resolving a stored +1 authorization error for a PlusOneSessionManager.
 * On success it clears the manager's stored exception and asks the controller to refresh account
 * status; the manager is registered as that controller's status listener. On error it logs,
 * telling a user cancel (OperationCanceledException) apart from other AccountManager failures.
 */
package com.google.android.youtubexrdv.app.plusone;

import android.accounts.OperationCanceledException;

import com.google.android.plus1.PlusOneCallback;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.plus1.PlusOneAuthListener;

final class PlusOneAuthCallback
implements PlusOneCallback {
    final PlusOneSessionManager owner;
    final PlusOneAuthListener callback;

    PlusOneAuthCallback(PlusOneSessionManager plusOneSessionManager, PlusOneAuthListener authListener) {
        this.owner = plusOneSessionManager;
        this.callback = authListener;
    }

    @Override
    public final void onSuccess(Object result) {
        L.debug();
        // Clearing the exception first means requestAuthorization will not resolve it again unless
        // onError stores a new one.
        this.owner.authException = null;
        this.owner.controller.refreshAccountStatus();
        if (this.callback != null) {
            PlusOneAuthListener listener = this.callback;
        }
    }

    @Override
    public final void onError(Exception exception) {
        if (this.callback != null) {
            if (exception instanceof OperationCanceledException) {
                L.debug();
                PlusOneAuthListener listener = this.callback;
            } else {
                L.error("AccountManager error when authorizing +1", exception);
                PlusOneAuthListener listener = this.callback;
            }
        }
    }
}
