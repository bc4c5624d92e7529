/*
 * Lets the user retitle one upload and save it. createIntent packs the video's edit URI as the
 * intent data, with its title and thumbnail URI as extras. onCreate fills the title field from the
 * extra and asks the video store for the thumbnail. The save button's listener leads to saveEdit,
 * which signs in and sends the edit. onCreate reads the application field, which only initServices
 * sets.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.AuthenticatedAction;
import com.google.android.youtubexrdv.core.utils.Util;

/**
 * Edits one of the user's uploads: its thumbnail over its title, which the save button sends to
 * the server, signing in first. The screen closes once the server has the new title.
 */
public class EditVideoActivity extends YouTubeActivity {
    /**
     * The extra keys "title" and "thumbnail_uri" must match the keys onCreate reads. The data URI
     * is the one saveEdit later sends the edit to.
     */
    public static Intent createIntent(Context context, Video video) {
        return new Intent(context, EditVideoActivity.class).setData(video.editUri)
                .putExtra("title", video.title).putExtra("thumbnail_uri", video.thumbnailUri);
    }

    /**
     * Unlike the other fields it is not private, so code in this package that holds the activity
     * can reach the image view.
     */
    ImageView thumbnailView;
    private EditText titleView;
    private YouTubeApplication application;
    private AccountSettings errorHelper;

    /** Saves the edit. */
    static void saveEdit(final EditVideoActivity activity) {
        // The title is read and trimmed when save is pressed, before signing in. Text typed while
        // authentication runs is not sent, and "  My clip " goes out as "My clip".
        final String title = activity.titleView.getText().toString().trim();
        activity.application.getUserAuthorizer().authenticate(activity,
                new AuthenticatedAction(activity.errorHelper) {
                    @Override
                    public void onAuthenticated(UserAuth userAuth) {
                        // The edit goes to the intent's data URI, which createIntent set from
                        // video.editUri.
                        activity.application.getApiService().editVideo(
                                activity.getIntent().getData(), title, userAuth,
                                ActivityCallback.create(activity, new AsyncCallback() {
                                    @Override
                                    public void onResponse(Object request, Object video) {
                                        Util.showToast(activity, R.string.edit_video_done, Toast.LENGTH_LONG);
                                        // The screen closes only on success. On error it stays
                                        // open with the typed title, so the user can press save
                                        // again.
                                        activity.finish();
                                    }

                                    @Override
                                    public void onError(Object request, Exception e) {
                                        // Server and network failures are shown through the
                                        // account settings held in errorHelper.
                                        activity.errorHelper.showError(e);
                                    }
                                }));
                    }
                });
    }

    @Override
    protected final void initServices(YouTubeApplication application) {
        super.initServices(application);
        this.application = application;
        errorHelper = application.getAccountSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_video_activity);
        setTitleRes(R.string.edit_video);
        thumbnailView = (ImageView) findViewById(R.id.thumbnail);
        titleView = (EditText) findViewById(R.id.title);
        titleView.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.save).setOnClickListener(new EditVideoClickListener(this));
        // The thumbnail loads asynchronously, and its result goes to a ThumbnailCallback built on
        // this activity.
        application.getVideoStore().requestImage(
                (Uri) getIntent().getParcelableExtra("thumbnail_uri"),
                ActivityCallback.create(this, new ThumbnailCallback(this)));
    }

    @Override
    protected final String getPageName() {
        return "yt_your_channel";
    }
}
