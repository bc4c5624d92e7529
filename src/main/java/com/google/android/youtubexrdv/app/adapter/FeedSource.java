/*
 * Each holder finds its title, owner and duration views once, and sets whichever of them exist on
 * every bind. The three settings are fields of the FeedSource shared by all of its holders, so a
 * change applies to each row at its next bind.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.Context;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.FeedConfig;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.Util;

/**
 * The text of a video row: its title, its duration (hidden while 0) and the owner line, which
 * shows only while this source is enabled, shows details and has the SHOW_OWNER option. Each view
 * may be missing from the row layout.
 */
public final class FeedSource implements ItemRenderer {
    /**
     * With these defaults the owner line shows: the source is enabled, details show, and
     * SHOW_OWNER is set.
     */
    private boolean showDetails = true;
    private boolean enabled = true;
    private int options = FeedConfig.SHOW_OWNER;

    public FeedSource(Context context) {
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    /**
     * Replaces the whole bit set, so SHOW_OWNER must be in the new value for the owner line to
     * show.
     */
    public void setOptions(int options) {
        this.options = options;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
        return new SourceHolder(contentView);
    }

    /**
     * The renderer keeps no data per list, so the items are ignored.
     */
    @Override
    public void setItems(Iterable items) {
    }

    private final class SourceHolder implements ItemViewHolder {
        private final View view;
        private final TextView title;
        private final TextView author;
        private final TextView duration;

        SourceHolder(View view) {
            this.view = view;
            this.title = (TextView) view.findViewById(R.id.title);
            this.author = (TextView) view.findViewById(R.id.author);
            this.duration = (TextView) view.findViewById(R.id.duration);
        }

        @Override
        public View bind(int index, Object item) {
            Video video = (Video) item;
            if (title != null) {
                title.setText(video.title);
            }
            if (author != null) {
                // All three must hold. Example: with options 0 the owner line is hidden, even
                // while the source is enabled and shows details.
                boolean show = enabled && showDetails && (options & FeedConfig.SHOW_OWNER) != 0;
                author.setText(video.ownerDisplayName);
                author.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            if (duration != null) {
                duration.setText(Util.formatDuration(video.duration));
                // Only a nonzero duration is shown; the formatted text is set either way.
                duration.setVisibility(video.duration != 0 ? View.VISIBLE : View.GONE);
            }
            return view;
        }
    }
}
