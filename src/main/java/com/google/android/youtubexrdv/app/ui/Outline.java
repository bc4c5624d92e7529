package com.google.android.youtubexrdv.app.ui;

/**
 * Told of the presses on a ButtonStatusOutline's button.
 */
public interface Outline {
    void onLoadMore();

    void onRetry();
}
