package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;

import com.google.android.youtubexrdv.app.YouTubeApplication;

/**
 * The cells of the tablet video grids: the video's text and its large thumbnail.
 */
public final class VideoItemRenderer extends AdapterChain {
    private VideoItemRenderer() {
    }

    public static VideoItemRenderer create(Activity activity) {
        YouTubeApplication application = (YouTubeApplication) activity.getApplication();
        VideoItemRenderer renderer = new VideoItemRenderer();
        renderer.add(new FeedSource(activity)).add(FeedRendererFactory.create(activity,
                application.getVideoStore(), ThumbnailRendererFactory.ThumbnailSize.LARGE));
        return renderer;
    }
}
