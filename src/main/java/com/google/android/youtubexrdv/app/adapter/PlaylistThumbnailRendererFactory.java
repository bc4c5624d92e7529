/*
 * Creates row holders that load each playlist's thumbnail through one loader built from the
 * application's playlist loader and a BitmapLoader. The BitmapLoader uses the video store and a
 * ThumbnailProcessor. The placeholder and the dropping of late bitmaps are left to
 * ThumbnailViewHolder.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.ui.ThumbnailProcessor;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.BitmapLoader;
import com.google.android.youtubexrdv.core.async.ChainedLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Playlist;

/**
 * The thumbnail of a playlist row: its first video's, loaded through the playlist's feed as the
 * tablet's playlist grid does. The size is not used, since that is the only thumbnail it has.
 */
public final class PlaylistThumbnailRendererFactory extends BaseRendererFactory {
    private final Context context;
    private final ArtistTapeLoader thumbnailLoader;

    /**
     * Private, so create is the only way to get an instance.
     */
    private PlaylistThumbnailRendererFactory(Context context, VideoStore videoStore) {
        this.context = context;
        // Built once per factory and shared by every holder it creates.
        this.thumbnailLoader = new ChainedLoader(
                ((YouTubeApplication) context.getApplicationContext()).getApiService()
                        .getPlaylistLoader(),
                new BitmapLoader(videoStore, new ThumbnailProcessor(context.getResources())));
    }

    public static PlaylistThumbnailRendererFactory create(Context context, VideoStore videoStore,
            ThumbnailRendererFactory.ThumbnailSize size) {
        return new PlaylistThumbnailRendererFactory(context, videoStore);
    }

    @Override
    public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
        // ThumbnailViewHolder shows the placeholder first and ignores a bitmap that arrives after
        // the row is rebound, so this subclass only starts the load.
        return new ThumbnailViewHolder(context, contentView, R.id.thumbnail) {
            @Override
            protected void requestThumbnail(Object item, View view, AsyncCallback callback) {
                // Items must be Playlist objects; the playlist's contentUri becomes the GData
                // request that the chained loader answers with the callback.
                thumbnailLoader.load(GDataRequest.forUri(((Playlist) item).contentUri), callback);
            }
        };
    }
}
