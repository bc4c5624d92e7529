package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.core.async.AsyncCallback;

/**
 * Loads an avatar for each row into the view avatarViewId.
 */
abstract class ViewAvatarRenderer extends BaseRendererFactory {
    private final Context context;
    private final int avatarViewId;

    ViewAvatarRenderer(Context context, int avatarViewId) {
        this.context = context;
        this.avatarViewId = avatarViewId;
    }

    /**
     * Starts loading item's avatar; callback receives the Bitmap, which may be null.
     */
    protected abstract void bindAvatar(Object item, View view, AsyncCallback callback);

    @Override
    public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
        return new ThumbnailViewHolder(context, contentView, avatarViewId) {
            @Override
            protected void requestThumbnail(Object item, View view, AsyncCallback callback) {
                bindAvatar(item, view, callback);
            }
        };
    }
}
