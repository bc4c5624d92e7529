/*
 * Hosts a single upload controller on tablets, passing it the bundle createController receives;
 * unlike the other single-controller hosts, it does not enable Up.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.os.Bundle;

import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.coreicecream.Controller;
import com.google.android.youtubexrdv.coreicecream.SingleControllerActivity;

public class UploadActivity extends SingleControllerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final Controller createController(Bundle savedInstanceState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        return new UploadController(app, this, new TabletNavigator(this), savedInstanceState);
    }
}
