package com.google.android.youtubexrdv.core.player;

/**
 * A view that PlayerView lays over the video.
 */
public interface PlayerOverlay {
}
