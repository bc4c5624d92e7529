/*
 * Builds a ListAdapter on subscription_item whose renderer is a chain of a title renderer and an
 * avatar renderer. Both come from the application's API service and video store. Each bind writes
 * the subscription title and has the avatar renderer load the image for the subscription's channel
 * URI.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.model.Subscription;

/**
 * Subscription cells: the title and the avatar of the subscribed channel.
 */
public final class SubscriptionAdapter extends ListAdapter {
    public SubscriptionAdapter(Activity activity) {
        super(activity, R.layout.subscription_item, createRenderer(activity));
    }

    private static ItemRenderer createRenderer(Activity activity) {
        YouTubeApplication application = (YouTubeApplication) activity.getApplication();
        // The anonymous subclass only tells AvatarRenderer which URI to load: the subscribed
        // channel's, not the subscription's own.
        AvatarRenderer avatars = new AvatarRenderer(activity, application.getApiService(),
                application.getVideoStore()) {
            @Override
            protected Uri getUri(Object item) {
                return ((Subscription) item).channelUri;
            }
        };
        BaseRendererFactory titles = new BaseRendererFactory() {
            @Override
            public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
                final View view = contentView;
                // Looked up once per holder, so bind only sets text.
                final TextView title = (TextView) contentView.findViewById(R.id.title);
                return new ItemViewHolder() {
                    @Override
                    public View bind(int index, Object item) {
                        title.setText(((Subscription) item).title);
                        return view;
                    }
                };
            }
        };
        // Both renderers are added in this order and work on the same row view.
        return new AdapterChain().add(titles).add(avatars);
    }
}
