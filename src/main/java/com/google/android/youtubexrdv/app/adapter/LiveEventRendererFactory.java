/*
 * Renders LiveEvent rows. When a holder is created it hides the row's more button and unplayable
 * overlay; each bind then writes the event's video text, badges and duration, and leaves the rest
 * to ThumbnailViewHolder, whose requestThumbnail hook is overridden here. The thumbnail comes
 * through the VideoStore from the video's own thumbnail URI or, when that is null, from the
 * owner's profile picture after an ApiService profile lookup.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.LiveEvent;
import com.google.android.youtubexrdv.core.model.UserProfile;
import com.google.android.youtubexrdv.core.utils.LiveEventFormatter;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.Util;

/**
 * Draws a live event row (R.layout.live_event_item): its video's title, owner and duration (none
 * while 0), the live badge while it is live, when it starts or ended, and the HD badge. The
 * thumbnail is the video's, else its owner's picture.
 */
public final class LiveEventRendererFactory extends BaseRendererFactory {
    private final Activity activity;
    private final ApiService apiService;
    private final VideoStore videoStore;

    public LiveEventRendererFactory(Activity activity, ApiService apiService,
            VideoStore videoStore) {
        // All three arguments are required; checkNotNull rejects a null one when the factory is
        // made, not at the first bind.
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.apiService = Preconditions.checkNotNull(apiService, "apiService cannot be null");
        this.videoStore = Preconditions.checkNotNull(videoStore, "videoStore cannot be null");
    }

    @Override
    public ItemViewHolder createHolder(final View view, ViewGroup parent) {
        // Hidden once per row view, since no bind shows them again; the layout must contain both
        // views.
        view.findViewById(R.id.more).setVisibility(View.GONE);
        view.findViewById(R.id.unplayable_overlay).setVisibility(View.GONE);
        return new ThumbnailViewHolder(activity, view, R.id.thumbnail) {
            @Override
            public View bind(int position, Object item) {
                LiveEvent event = (LiveEvent) item;
                ((TextView) view.findViewById(R.id.title)).setText(event.video.title);
                ((TextView) view.findViewById(R.id.author)).setText(event.video.ownerDisplayName);
                ((TextView) view.findViewById(R.id.detail)).setText(
                        LiveEventFormatter.formatDetail(activity, event));
                // Set on every bind, because a reused holder may have shown an event that was
                // live.
                view.findViewById(R.id.badge_live_now).setVisibility(
                        event.isLiveNow() ? View.VISIBLE : View.GONE);
                // The HD badge is found by its tag "hd" rather than by an id, so the layout must
                // tag it that way.
                view.findViewWithTag("hd").setVisibility(
                        event.video.isHd ? View.VISIBLE : View.GONE);
                TextView duration = (TextView) view.findViewById(R.id.duration);
                // A duration of 0 hides the field; the text is still set.
                duration.setVisibility(event.video.duration == 0 ? View.GONE : View.VISIBLE);
                duration.setText(Util.formatDuration(event.video.duration));
                // The base bind runs last, after the text is in place, and its result is the view
                // that is returned.
                return super.bind(position, item);
            }

            @Override
            protected void requestThumbnail(Object item, View thumbnail,
                    final AsyncCallback callback) {
                LiveEvent event = (LiveEvent) item;
                // The video's own thumbnail is used when it has one; only without it is the
                // owner's profile requested.
                if (event.video.thumbnailUri != null) {
                    videoStore.requestImage(event.video.thumbnailUri, callback);
                } else {
                    // Two steps: first the profile of the video's owner, then that profile's
                    // thumbnail image, which goes to the same callback.
                    apiService.requestUserProfile(event.video.ownerUri, new AsyncCallback() {
                        @Override
                        public void onResponse(Object request, Object profile) {
                            videoStore.requestImage(((UserProfile) profile).thumbnailUri, callback);
                        }

                        @Override
                        public void onError(Object request, Exception e) {
                            // Profile errors reach the thumbnail callback unchanged.
                            callback.onError(request, e);
                        }
                    });
                }
            }
        };
    }
}
