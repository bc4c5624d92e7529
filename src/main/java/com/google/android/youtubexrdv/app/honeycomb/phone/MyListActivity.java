/*
 * Base for screens that list the user's own items. initServices caches the API service, the
 * account settings and the authorizer for subclasses. onResume passes this activity to the
 * authorizer as its AuthorizationCallback. A subclass loads its list in onAuthorized.
 * createConfirmation gives subclasses a yes/no dialog.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.AuthorizationCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.ui.DialogBuilder;

/**
 * A list of the signed-in user's (uploads, favorites, playlists). Every resume asks for
 * authorization again, which loads the list in onAuthorized; the screen closes without it.
 */
abstract class MyListActivity extends YouTubeActivity implements AuthorizationCallback {
    /**
     * These fields are set in initServices and used by subclasses in their own code.
     */
    ApiService gdataClient;
    AccountSettings errorHelper;
    UserAuthorizer authorizer;

    @Override
    protected void initServices(YouTubeApplication application) {
        super.initServices(application);
        gdataClient = application.getApiService();
        errorHelper = application.getAccountSettings();
        authorizer = application.getUserAuthorizer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including a return from another screen, so the list is
        // authorized and loaded again each time.
        authorizer.authorize(this, this);
    }

    @Override
    public final void onNotAuthorized() {
        // Without authorization the screen closes rather than showing an empty list. The same
        // happens when authorization fails with an error.
        finish();
    }

    @Override
    public final void onAuthorizationError(String failedAccount, Exception e) {
        finish();
    }

    /** A yes/no question whose buttons go to the listener. */
    final Dialog createConfirmation(int message, DialogInterface.OnClickListener listener) {
        // Both buttons report to the same listener, which tells them apart by the button argument
        // it receives, such as DialogInterface.BUTTON_POSITIVE.
        return new DialogBuilder(this).setMessage(message)
                .setPositiveButton(android.R.string.yes, listener)
                .setNegativeButton(android.R.string.no, listener).create();
    }

    @Override
    protected final String getPageName() {
        // Every list screen built on this class shares this page name and cannot change it.
        return "yt_your_channel";
    }
}
