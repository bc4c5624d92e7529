/*
 * Creates holders that load a video row's thumbnail from the video store. The URI is chosen by the
 * configured size, falling back to the other URI when the first is missing. The placeholder and
 * stale results are handled by ThumbnailViewHolder.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Loads a video row's thumbnail into its R.id.thumbnail view. Large rows use the video's own
 * thumbnail, small rows its default one; each falls back to the other.
 */
public class ThumbnailRendererFactory implements ItemRenderer {
    public enum ThumbnailSize {
        SMALL, LARGE
    }

    private final Context context;
    private final VideoStore videoStore;
    private final ThumbnailSize size;

    /**
     * Protected, so instances come from subclasses. A null size behaves as SMALL, because every
     * check is size == LARGE.
     */
    protected ThumbnailRendererFactory(Context context, VideoStore videoStore, ThumbnailSize size) {
        this.context = Preconditions.checkNotNull(context, "context cannot be null");
        this.videoStore = Preconditions.checkNotNull(videoStore, "videoStore cannot be null");
        this.size = size;
    }

    @Override
    public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
        return new ThumbnailViewHolder(context, contentView, R.id.thumbnail) {
            @Override
            protected void requestThumbnail(Object item, View view, AsyncCallback callback) {
                Uri uri = getThumbnailUri((Video) item);
                // With neither URI, no request is made and the placeholder stays.
                if (uri != null) {
                    videoStore.requestImage(uri, callback);
                }
            }
        };
    }

    private Uri getThumbnailUri(Video video) {
        // Example: LARGE with a null thumbnailUri returns defaultThumbnailUri; if both are null it
        // returns null.
        Uri first = size == ThumbnailSize.LARGE ? video.thumbnailUri : video.defaultThumbnailUri;
        return first != null ? first
                : size == ThumbnailSize.LARGE ? video.defaultThumbnailUri : video.thumbnailUri;
    }

    /**
     * Thumbnails load per bind, so batches need no preparation.
     */
    @Override
    public void setItems(Iterable items) {
    }
}
