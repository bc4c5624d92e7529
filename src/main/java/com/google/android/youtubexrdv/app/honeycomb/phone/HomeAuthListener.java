/*
 * Auth callback for the home activity: sign-in is ignored, sign-out records user_signed_out in
 * preferences before notifying the activity, and auth errors are forwarded.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.compat.SharedPreferencesCompat;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;

final class HomeAuthListener implements LoadCallback {
    final HomeActivity activity;

    HomeAuthListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSignedIn(UserAuth userAuth) {
    }

    @Override
    public final void onSignedOut() {
        // Stored before onSignedOut runs, so the activity already sees the flag when it reacts.
        SharedPreferencesCompat.edit(this.activity.preferences).putBoolean("user_signed_out", true).apply();
        this.activity.onSignedOut();
    }

    @Override
    public final void onAuthError(String accountName, Exception exception) {
        this.activity.onAuthError(accountName, exception);
    }
}
