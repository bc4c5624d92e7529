/*
 * Renders activity events by pairing its own detail text with a wrapped video renderer over the
 * same row view. createHolder builds the video holder once. Each bind writes the action sentence,
 * passes the target video to the video holder when there is one, and toggles the video part's
 * visibility to match.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.model.Event;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * An event row: its detail line says who did what, and its video part, drawn by the wrapped
 * renderer, shows the target video. Events without a video hide the video part.
 */
public final class ResourceRenderer implements ItemRenderer {
    private final Resources resources;
    private final ItemRenderer videoRenderer;

    public ResourceRenderer(Resources resources, ItemRenderer videoRenderer) {
        this.resources = Preconditions.checkNotNull(resources, "resources cannot be null");
        this.videoRenderer = Preconditions.checkNotNull(videoRenderer, "videoRenderer cannot be null");
    }

    @Override
    public ItemViewHolder createHolder(final View contentView, ViewGroup parent) {
        // Created over the same contentView, so the video renderer finds its views inside this
        // row.
        final ItemViewHolder videoHolder = videoRenderer.createHolder(contentView, parent);
        final TextView detail = (TextView) contentView.findViewById(R.id.detail);
        final View videoItem = contentView.findViewById(R.id.video_item);
        return new ItemViewHolder() {
            @Override
            public View bind(int position, Object item) {
                Event event = (Event) item;
                if (detail != null) {
                    // The subject URI's last path segment fills the action string's argument; for
                    // a subject ending in /abc the argument is abc, and a null subject gives an
                    // empty string.
                    detail.setText(resources.getString(getActionText(event.action),
                            event.subjectUri == null ? "" : event.subjectUri.getLastPathSegment()));
                }
                // For a non-video event the video holder keeps its previous binding, which the
                // next step hides.
                if (event.targetIsVideo()) {
                    videoHolder.bind(position, event.targetVideo);
                }
                if (videoItem != null) {
                    videoItem.setVisibility(event.targetIsVideo() ? View.VISIBLE : View.GONE);
                }
                return contentView;
            }
        };
    }

    /**
     * The five video actions have their own strings; every other action falls to event_subscribed.
     * A null action throws NullPointerException in the switch.
     */
    private static int getActionText(Event.Action action) {
        switch (action) {
            case VIDEO_UPLOADED:
                return R.string.event_uploaded;
            case VIDEO_RECOMMENDED:
                return R.string.event_recommended;
            case VIDEO_LIKED:
                return R.string.event_liked;
            case VIDEO_FAVORITED:
                return R.string.event_favorited;
            case VIDEO_COMMENTED:
                return R.string.event_commented;
            default:
                return R.string.event_subscribed;
        }
    }

    /**
     * Events need no per-batch preparation.
     */
    @Override
    public void setItems(Iterable items) {
    }
}
