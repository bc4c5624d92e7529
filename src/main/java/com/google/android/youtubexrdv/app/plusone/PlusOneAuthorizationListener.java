/*
 * Ties PlusOneClientManager's session to the app's auth state: a new auth starts a session for its
 * account name, while a sign-out or an auth error drops the session.
 */
package com.google.android.youtubexrdv.app.plusone;

import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;

final class PlusOneAuthorizationListener
implements LoadCallback {
    final PlusOneClientManager owner;

    PlusOneAuthorizationListener(PlusOneClientManager plusOneClientManager) {
        this.owner = plusOneClientManager;
    }

    @Override
    public final void onAuthChanged(UserAuth userAuth) {
        // userAuth must be non-null; a null account name inside it still starts a session with no
        // account.
        this.owner.startSession(userAuth.accountName);
    }

    @Override
    public final void onSignOut() {
        this.owner.reset();
    }

    @Override
    public final void onAuthError(String accountName, Exception exception) {
        this.owner.reset();
    }
}
