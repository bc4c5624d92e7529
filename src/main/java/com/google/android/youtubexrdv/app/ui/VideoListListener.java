package com.google.android.youtubexrdv.app.ui;

import com.google.android.youtubexrdv.core.model.Video;

/**
 * Told of a tap on a video of a VideoListController that has no navigator of its own.
 */
public interface VideoListListener {
    void onVideoClicked(Video video, int position);
}
