/*
 * Hosts a single search results controller on tablets. createIntent puts the query into a "query"
 * extra, and createController passes the launch intent's extras to the controller. Up opens home.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.coreicecream.Controller;
import com.google.android.youtubexrdv.coreicecream.SingleControllerActivity;

public class ResultsActivity extends SingleControllerActivity {
    public static Intent createIntent(Context context, String query) {
        Intent intent = new Intent(context, ResultsActivity.class);
        Bundle extras = new Bundle();
        extras.putString("query", query);
        return intent.putExtras(extras);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEnabled(true);
    }

    @Override
    protected final Controller createController(Bundle savedInstanceState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        // The bundle parameter is not passed on; the controller always gets the launch intent's
        // extras.
        return new ResultsController(app, this, new TabletNavigator(this), getIntent().getExtras());
    }

    @Override
    protected final void onUpPressed() {
        startActivity(HomeActivity.createIntent(this));
    }
}
