/*
 * Picks avatars for Event items. An event's subject URI feeds the base AvatarRenderer lookup, but
 * recommendation events get a bitmap bundled with the app instead.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Event;

public final class EventActivityRenderer extends AvatarRenderer {
    private final Bitmap defaultAvatar;

    @Override
    protected final Uri getUri(Object item) {
        return ((Event) item).subjectUri;
    }

    @Override
    protected final void bindAvatar(Object item, View view, AsyncCallback callback) {
        Event event = (Event) item;
        // VIDEO_RECOMMENDED events answer the callback with the preloaded bitmap and skip the
        // base-class lookup entirely.
        if (event.action == Event.Action.VIDEO_RECOMMENDED) {
            callback.onResponse(null, this.defaultAvatar);
            return;
        }
        super.bindAvatar(event, view, callback);
    }

    public EventActivityRenderer(Context context, ApiService apiService, VideoStore videoStore) {
        super(context, apiService, videoStore);
        // Decoded once in the constructor, so every recommendation row rendered by this instance
        // shares the same bitmap.
        this.defaultAvatar = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.yt_recommends_avatar);
    }
}
