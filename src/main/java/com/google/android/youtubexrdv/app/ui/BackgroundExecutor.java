package com.google.android.youtubexrdv.app.ui;

import java.util.concurrent.Executor;

/**
 * Runs work off the UI thread. The channel store's rows take one, but their requests already run
 * on the data client's executor, so the store hands none in.
 */
public interface BackgroundExecutor extends Executor {
}
