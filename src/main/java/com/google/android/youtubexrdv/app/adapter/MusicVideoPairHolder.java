/*
 * Binds a row that shows a Pair of a music video and a video. One row view is shared by two
 * holders: a MusicVideoItemHolder for the first element and a holder from the parent's item
 * renderer for the second. bind passes each half to its holder.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.core.model.MusicVideo;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.ytremote.util.NullChecks;

final class MusicVideoPairHolder implements ItemViewHolder {
    final MusicVideoPairRenderer parent;
    private final View itemView;
    private final ItemViewHolder musicVideoHolder;
    private final ItemViewHolder videoHolder;

    public MusicVideoPairHolder(MusicVideoPairRenderer parent, View view, ViewGroup group) {
        this.parent = parent;
        this.itemView = view;
        this.musicVideoHolder = new MusicVideoItemHolder(this.parent, view);
        this.videoHolder = parent.itemRenderer.createHolder(view, group);
    }

    @Override
    public final View bind(int position, Object item) {
        Pair pair = (Pair) item;
        // Both halves of the pair go through NullChecks.checkNotNull before either holder binds
        // anything.
        MusicVideo musicVideo = (MusicVideo) NullChecks.checkNotNull(pair.first, "music video cannot be null");
        Video video = (Video) NullChecks.checkNotNull(pair.second, "video cannot be null");
        musicVideoHolder.bind(position, musicVideo);
        videoHolder.bind(position, video);
        return itemView;
    }
}
