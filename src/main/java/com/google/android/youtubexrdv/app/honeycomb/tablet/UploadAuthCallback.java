/*
 * Runs once authorization for an upload succeeds: it records an "Upload" analytics event and
 * launches the upload flow from the controller's activity. Failures are left to the default
 * callback, which is built with the account settings.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.utils.UploadLauncher;

/*package*/ final class UploadAuthCallback
    extends com.google.android.youtubexrdv.core.ui.DefaultAuthCallback {

    final MyChannelController controller;

    UploadAuthCallback(MyChannelController controller, AccountSettings accountSettings) {
        super(accountSettings);
        this.controller = controller;
    }

    @Override
    public final void onSuccess(UserAuth userAuth) {
        controller.analytics.trackEvent("Upload");
        UploadLauncher.launch(controller.activity);
    }
}
