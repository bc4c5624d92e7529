/*
 * Shows a channel's activity events with the video row renderer. Each Event is turned into a Video
 * before binding, so the rows keep the video item layout and views.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.model.Event;
import com.google.android.youtubexrdv.core.model.Video;

/**
 * The rows of a channel's activity: an event shows its target video, or, when the target is a
 * channel, the channel's name alone.
 */
public final class ActivityAdapter extends ListAdapter {
    public ActivityAdapter(Activity activity) {
        super(activity, R.layout.video_item, new EventRenderer(VideoItemRenderer.create(activity)));
    }

    private static final class EventRenderer extends BaseRendererFactory {
        private final ItemRenderer videos;

        EventRenderer(ItemRenderer videos) {
            this.videos = videos;
        }

        @Override
        public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
            // The wrapped holder owns the row's views, and this holder only changes what item it
            // is given.
            final ItemViewHolder holder = videos.createHolder(contentView, parent);
            return new ItemViewHolder() {
                @Override
                public View bind(int index, Object item) {
                    Event event = (Event) item;
                    Video video = event.targetVideo;
                    // When the target is a channel, a blank Video carries the name as its title,
                    // so the video row shows just that text. For example, a target whose path ends
                    // in "music" gives a row titled "music" and no other data.
                    if (!event.targetIsVideo()) {
                        video = new Video();
                        video.title = event.target.getLastPathSegment();
                    }
                    return holder.bind(index, video);
                }
            };
        }
    }
}
