/*
 * Connects a list or grid to the paging superclass and to the tap path. Taps from the list
 * presenter and from a grid adapter both land in onItemClick, which looks up the item, counts the
 * click and passes the video to onVideoClicked. Each constructor picks who opens the video: the
 * navigator, with section, category and analytics set, or a listener, with those left null. After
 * each page, onResultLoaded and onVideoCountChanged give subclasses the new videos and the loaded
 * total.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.ui.PagedListController;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.List;

/**
 * A paged list of videos: a tap counts the click and opens the video, found in videoSection, with
 * authentication when the list asks for it.
 */
public class VideoListController extends PagedListController
        implements AdapterView.OnItemClickListener {
    protected final Context context;
    private final ItemFactory itemFactory;
    private final Navigator navigator;
    /**
     * Whether navigator.watchVideo opens the video with the user's account.
     */
    private final boolean authenticate;
    private final VideoSection videoSection;
    private final Analytics analytics;
    private final Analytics.VideoCategory videoCategory;
    /**
     * Null when the navigator constructor was used; onVideoClicked chooses its path by this field.
     */
    private final VideoListListener listener;
    /**
     * Starts enabled; setEnabled gates only taps, not loading.
     */
    private boolean enabled = true;

    /**
     * authenticatedFeed tells that the feed itself is the user's; authenticate that the tapped
     * video is opened with the user's account.
     */
    public VideoListController(Activity activity, ListPresenter listPresenter,
            ItemFactory itemFactory, ArtistTapeLoader loader, AccountSettings accountSettings,
            boolean authenticatedFeed, Navigator navigator, boolean authenticate,
            VideoSection videoSection, Analytics analytics, Analytics.VideoCategory videoCategory) {
        super(activity, listPresenter, itemFactory, loader, accountSettings);
        this.context = activity;
        this.itemFactory = itemFactory;
        this.navigator = Preconditions.checkNotNull(navigator, "navigator cannot be null");
        this.authenticate = authenticate;
        this.videoSection = Preconditions.checkNotNull(videoSection, "videoSection cannot be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
        this.videoCategory = Preconditions.checkNotNull(videoCategory,
                "videoCategory cannot be null");
        this.listener = null;
        listenForClicks(listPresenter, itemFactory);
    }

    /**
     * A tap goes to the listener, which opens the video itself.
     */
    public VideoListController(Activity activity, ListPresenter listPresenter,
            ItemFactory itemFactory, ArtistTapeLoader loader, AccountSettings accountSettings,
            boolean authenticatedFeed, VideoListListener listener) {
        super(activity, listPresenter, itemFactory, loader, accountSettings);
        this.context = activity;
        this.itemFactory = itemFactory;
        this.navigator = null;
        // authenticate takes the feed flag here; while a listener is set, onVideoClicked does not
        // read it.
        this.authenticate = authenticatedFeed;
        this.videoSection = null;
        // With analytics null, onItemClick counts no clicks for lists built this way.
        this.analytics = null;
        this.videoCategory = null;
        this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
        listenForClicks(listPresenter, itemFactory);
    }

    private void listenForClicks(ListPresenter listPresenter, ItemFactory itemFactory) {
        listPresenter.setOnItemClickListener(this);
        // A grid adapter lays several items on one list row, so it reports the taps itself.
        if (itemFactory instanceof GridAdapter) {
            ((GridAdapter) itemFactory).setOnItemClickListener(this);
        }
    }

    /**
     * init and onStop map the screen's lifecycle onto the paging controller's start and stop.
     */
    public void init() {
        start();
    }

    public void onStop() {
        stop();
    }

    /**
     * While disabled, taps on the list do nothing.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * parent is null when a GridAdapter reports the tap; position is then the item's own.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A list tap is resolved through the AdapterView; a grid tap, with a null parent, is
        // resolved through the item factory by the item's own index.
        Object item = parent != null ? parent.getItemAtPosition(position)
                : itemFactory.getItem(position);
        // Items that are not videos do nothing, and neither does any tap while the list is
        // disabled.
        if (item instanceof Video && enabled) {
            if (analytics != null) {
                // The click is counted with the position as reported, before the video opens.
                analytics.trackVideoClick(videoCategory, position);
            }
            onVideoClicked(view, (Video) item, position);
        }
    }

    protected void onVideoClicked(View view, Video video, int position) {
        if (listener != null) {
            listener.onVideoClicked(video, position);
        } else {
            navigator.watchVideo(video.id, authenticate, videoSection);
        }
    }

    @Override
    protected void onPageLoaded(GDataRequest request, List items) {
        // The superclass gets the page before the subclass hooks run; getLoadedItemCount is then
        // read for the count hook.
        super.onPageLoaded(request, items);
        onResultLoaded(request, items);
        onVideoCountChanged(getLoadedItemCount());
    }

    protected void onResultLoaded(GDataRequest request, List videos) {
    }

    protected void onVideoCountChanged(int count) {
    }
}
