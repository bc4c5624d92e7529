/*
 * Assembles the list adapters for videos, channels, channel-store entries and playlists. Each
 * builder picks a row layout and a set of renderers, and hands them to the adapter as a single
 * ItemRenderer. Usually that is an AdapterChain whose stages are added in a fixed order. The
 * variants differ in which renderers they include, the thumbnail size, and whether the feed source
 * shows details. Several public methods share one private builder and differ only in what they
 * pass to it.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.content.Context;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.plusone.PlusOneClient;
import com.google.android.youtubexrdv.app.prefetch.PrefetchManager;
import com.google.android.youtubexrdv.app.ui.BackgroundExecutor;
import com.google.android.youtubexrdv.app.ui.ContextualActionMenu;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.FeedConfig;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;
import com.google.android.youtubexrdv.core.utils.Preconditions;

public final class AdapterFactory {
    /**
     * Builds the richest video list: feed_video_item rows with five chained renderers, added in
     * the order context, video owner, feed source, feed renderer, video row. The prefetch manager
     * and row options are passed through to the VideoRowRenderer.
     */
    public static ListAdapter createFeedAdapter(Context context, ApiService apiService,
            VideoStore videoStore, PlaylistStore playlistStore, BitmapLoader bitmapLoader,
            PrefetchManager prefetchManager, FeedConfig config) {
        ContextRenderer contextRenderer = new ContextRenderer(context);
        FeedSource feedSource = new FeedSource(context);
        // The show-details flag comes from the config here, whereas createSmallThumbnailAdapter
        // sets it to false.
        feedSource.setShowDetails(config.shouldShowDetails());
        FeedRendererFactory feedRendererFactory = FeedRendererFactory.create(context, videoStore,
                bitmapLoader);
        VideoRowRenderer videoRowRenderer = new VideoRowRenderer(context, playlistStore,
                prefetchManager, config.getRowOptions(context), 8, false);
        VideoOwnerRenderer videoOwnerRenderer = new VideoOwnerRenderer(context, apiService,
                videoStore);
        // The chain is passed to ListAdapter as its ItemRenderer, so ListAdapter reaches these
        // renderers only through the chain.
        AdapterChain adapterChain = new AdapterChain().add(contextRenderer).add(videoOwnerRenderer)
                .add(feedSource).add(feedRendererFactory).add(videoRowRenderer);
        ListAdapter listAdapter = new ListAdapter(context, R.layout.the_feed_video_item, adapterChain);
        return listAdapter;
    }

    /**
     * Uses the shared detailed builder with both the prefetch manager and the plus-one client set
     * to null.
     */
    public static ListAdapter createVideoAdapter(Context context, VideoStore videoStore,
            PlaylistStore playlistStore, FeedConfig feedConfig) {
        return createDetailedVideoAdapter(context, videoStore, playlistStore, null, feedConfig,
                null);
    }

    /**
     * Same rows as createVideoAdapter, but the prefetch manager goes through
     * Preconditions.checkNotNull before the builder runs.
     */
    public static ListAdapter createPrefetchVideoAdapter(Context context,
            VideoStore videoStore, PlaylistStore playlistStore, PrefetchManager prefetchManager,
            FeedConfig feedConfig) {
        Preconditions.checkNotNull(prefetchManager, "prefetchStore cannot be null");
        return createDetailedVideoAdapter(context, videoStore, playlistStore, prefetchManager,
                feedConfig, null);
    }

    /**
     * Detailed rows from detailed_video_item with SMALL thumbnails and a three-stage chain of feed
     * source, feed renderer and video row. There are no context or owner renderers, and the feed
     * source keeps its default show-details setting.
     */
    private static ListAdapter createDetailedVideoAdapter(Context context,
            VideoStore videoStore, PlaylistStore playlistStore, PrefetchManager prefetchManager,
            FeedConfig feedConfig, PlusOneClient plusOneClient) {
        FeedSource feedSource = new FeedSource(context);
        FeedRendererFactory feedRendererFactory = FeedRendererFactory
                .create(
                        context,
                        videoStore,
                        ThumbnailRendererFactory.ThumbnailSize.SMALL);
        VideoRowRenderer videoRowRenderer = new VideoRowRenderer(context, playlistStore,
                prefetchManager, feedConfig.getRowOptions(context), 15, true);
        AdapterChain adapterChain = new AdapterChain().add(feedSource).add(feedRendererFactory)
                .add(videoRowRenderer);
        ListAdapter videoAdapt = new ListAdapter(context, R.layout.detailed_video_item,
                adapterChain);
        return videoAdapt;
    }

    /**
     * Checks the prefetch manager, then delegates to createSmallThumbnailAdapter with
     * default_video_item as the row layout.
     */
    public static ListAdapter createDefaultVideoAdapter(Context context,
            VideoStore videoStore, PlaylistStore playlistStore, PrefetchManager prefetchPrefetchManager,
            FeedConfig feedConfig, ContextualActionMenu contextualActionMenu, int resouceLayout) {
        Preconditions.checkNotNull(prefetchPrefetchManager, "prefetchStore cannot be null");
        return createSmallThumbnailAdapter(context, videoStore, contextualActionMenu,
                R.layout.default_video_item);
    }

    /**
     * Delegates straight to createSmallThumbnailAdapter with default_video_item, without touching
     * the playlist store or feed config.
     */
    public static ListAdapter createSimpleVideoAdapter(Context context,
            VideoStore videoStore, PlaylistStore playlistStore, FeedConfig feedConfig,
            ContextualActionMenu contextualActionMenu, int resouceLayout) {
        return createSmallThumbnailAdapter(context, videoStore, contextualActionMenu,
                R.layout.default_video_item);
    }

    /**
     * Compact rows: the feed source has details turned off, thumbnails are SMALL, and a
     * ContextMenuRenderer backed by the given menu ends the chain. The row layout is whatever the
     * caller passes.
     */
    private static ListAdapter createSmallThumbnailAdapter(Context context,
            VideoStore videoStore, ContextualActionMenu contextualActionMenu, int resouceLayout) {
        FeedSource feedSource = new FeedSource(context);
        feedSource.setShowDetails(false);
        FeedRendererFactory feedRendererFactory = FeedRendererFactory
                .create(
                        context,
                        videoStore,
                        ThumbnailRendererFactory.ThumbnailSize.SMALL);
        ContextMenuRenderer contextMenuRenderer = new ContextMenuRenderer(contextualActionMenu);
        AdapterChain adapterChain = new AdapterChain().add(feedSource).add(feedRendererFactory)
                .add(contextMenuRenderer);
        ListAdapter videoAdapt = new ListAdapter(context, resouceLayout, adapterChain);
        return videoAdapt;
    }

    /**
     * A single ChannelRenderer serves as the adapter's ItemRenderer directly, with no chain around
     * it.
     */
    public static ListAdapter createChannelAdapter(Context context, ApiService apiService,
            VideoStore videoStore) {
        ChannelRenderer channelRenderer = new ChannelRenderer(context, apiService, videoStore);
        ListAdapter adapter = new ListAdapter(context, R.layout.detailed_channel_item,
                channelRenderer);
        return adapter;
    }

    /**
     * The channel-store item factory is both the second chain stage and a separate constructor
     * argument, so ChannelStoreAdapter can reach it directly as well as through the chain.
     */
    public static ChannelStoreAdapter createChannelStoreAdapter(Context context,
            Analytics analytics, ApiService apiService, UserAuthorizer authorizer,
            YouTubeApplication application, Navigator navigator, AccountSettings accountSettings,
            VideoStore videoStore, BackgroundExecutor backgroundExecutor, Activity activity) {
        ChannelAvatarRenderer channelAvatarRenderer = new ChannelAvatarRenderer(context,
                R.id.channel_avatar, videoStore);
        ChannelStoreItemRendererFactory channelStoreRendererFactory = new ChannelStoreItemRendererFactory(
                context, analytics, apiService, authorizer, application, navigator,
                accountSettings, backgroundExecutor, activity);
        AdapterChain adapterChain = new AdapterChain().add(channelAvatarRenderer).add(
                channelStoreRendererFactory);
        ChannelStoreAdapter channelStoreAdapter = new ChannelStoreAdapter(context,
                R.layout.channel_store_item, adapterChain, channelStoreRendererFactory);
        return channelStoreAdapter;
    }

    /**
     * Playlist rows with LARGE thumbnails: the view-holder factory comes first in the chain, then
     * the playlist thumbnail renderer.
     */
    public static ListAdapter createPlaylistAdapter(Context context, VideoStore videoStore) {
        PlaylistViewHolderFactory playlistViewHolderFactory = new PlaylistViewHolderFactory(context);
        PlaylistThumbnailRendererFactory thumbnailRendererFactory = PlaylistThumbnailRendererFactory
                .create(context, videoStore,
                        ThumbnailRendererFactory.ThumbnailSize.LARGE);
        AdapterChain adapterChain = new AdapterChain().add(playlistViewHolderFactory).add(
                thumbnailRendererFactory);
        ListAdapter playlistAdapter = new ListAdapter(context, R.layout.default_playlist_item,
                adapterChain);
        return playlistAdapter;
    }

    /**
     * Card-style playlist rows with SMALL thumbnails and a context menu stage. They use the same
     * default_playlist_item layout as createPlaylistAdapter.
     */
    public static ListAdapter createPlaylistWithRendererAdapter(Context context,
            VideoStore videoStore, ContextualActionMenu contextualActionMenu) {
        PlaylistCardViewHolderFactory playlistCardViewHolderFactory = new PlaylistCardViewHolderFactory(context);
        PlaylistThumbnailRendererFactory thumbnailRendererFactory = PlaylistThumbnailRendererFactory
                .create(context, videoStore,
                        ThumbnailRendererFactory.ThumbnailSize.SMALL);
        ContextMenuRenderer playlistMenuRenderer = new ContextMenuRenderer(contextualActionMenu);
        AdapterChain adapterChain = new AdapterChain().add(playlistCardViewHolderFactory).add(
                thumbnailRendererFactory).add(playlistMenuRenderer);
        ListAdapter playlistAdapter = new ListAdapter(context, R.layout.default_playlist_item,
                adapterChain);
        return playlistAdapter;
    }
}
