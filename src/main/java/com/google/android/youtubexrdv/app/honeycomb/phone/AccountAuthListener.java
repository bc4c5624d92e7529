package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;

final class AccountAuthListener implements LoadCallback {
    final GuideController owner;

    private AccountAuthListener(GuideController owner) {
        this.owner = owner;
    }

    // Package-level entry point for GuideController, which cannot reach the private constructor.
    AccountAuthListener(GuideController owner, byte unused) {
        this(owner);
    }

    @Override
    public final void onSignedIn(UserAuth userAuth) {
        // Items are reset before subscriptions load, so the new results fill a fresh list.
        this.owner.resetGuideItems();
        this.owner.userAuth = userAuth;
        this.owner.guideTask.load(new GDataRequest[]{this.owner.dataProvider.getRequestFactory().subscriptionsRequest(userAuth)});
    }

    @Override
    public final void onSignedOut() {
        // Drops the account's rows, loaded subscriptions and remoteConnectedFlag, then builds the
        // list of a signed-out start.
        this.owner.resetGuideItems();
        this.owner.userAuth = null;
        this.owner.remoteConnectedFlag = false;
        this.owner.addAccountItems();
        this.owner.addGuideItems();
    }

    @Override
    public final void onAuthError(String accountName, Exception exception) {
        // An auth error takes the same path as signing out.
        onSignedOut();
    }
}
