/*
 * Draws a channel row from a UserProfile item. The display username goes in R.id.channel_name, and
 * the avatar comes through AvatarRenderer, which looks up the profile at the item's own uri.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.UserProfile;

/**
 * A channel row, whose item is a UserProfile: its name, and the avatar of its channel.
 */
final class ChannelRenderer extends AvatarRenderer {
    ChannelRenderer(Context context, ApiService apiService, VideoStore videoStore) {
        super(context, apiService, videoStore);
    }

    @Override
    protected Uri getUri(Object item) {
        return ((UserProfile) item).uri;
    }

    @Override
    public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
        // The base class's avatar holder is made once per row view and reused on every bind of
        // that view.
        final ItemViewHolder avatar = super.createHolder(contentView, parent);
        final TextView name = (TextView) contentView.findViewById(R.id.channel_name);
        return new ItemViewHolder() {
            @Override
            public View bind(int index, Object item) {
                name.setText(((UserProfile) item).displayUsername);
                // The name is set first; the avatar holder's bind then supplies the view that is
                // returned.
                return avatar.bind(index, item);
            }
        };
    }
}
