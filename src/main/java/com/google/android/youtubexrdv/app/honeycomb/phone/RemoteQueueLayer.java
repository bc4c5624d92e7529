/*
 * Shows the play queue of a connected remote screen as a grid of videos and lets the user remove
 * entries. The constructor takes shared services from the application, builds an adapter chain of
 * feed source, renderers and queue view holders, and wraps it in a grid adapter. It then hands the
 * inflated list view to a queue controller. While resumed and connected, the layer listens to the
 * remote control: queue changes go to the controller, and player or video id changes redraw the
 * adapter. A contextual menu sends removals to the remote control, and the auth callbacks keep or
 * clear the user auth.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.AdapterChain;
import com.google.android.youtubexrdv.app.adapter.FeedRendererFactory;
import com.google.android.youtubexrdv.app.adapter.FeedSource;
import com.google.android.youtubexrdv.app.adapter.ListAdapter;
import com.google.android.youtubexrdv.app.adapter.PlayQueueViewHolderFactory;
import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.remote.RemoteControlListener;
import com.google.android.youtubexrdv.app.ui.GridAdapter;
import com.google.android.youtubexrdv.app.ui.ContextualActionMenu;
import com.google.android.youtubexrdv.app.ui.ItemActionListener;
import com.google.android.youtubexrdv.app.ui.QueueController;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.Config;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.List;

public final class RemoteQueueLayer extends Layer
    implements RemoteControlListener, ItemActionListener, LoadCallback
{

    private final ApiService apiService;
    private final Analytics analytics;
    /**
     * Menu shown for a queue item; this layer is its listener.
     */
    private ContextualActionMenu actionMenu;
    private ListAdapter adapter;
    private final GridAdapter gridAdapter;
    private final ListPresenter listView;
    private QueueController listController;
    private final Resources resources;
    /**
     * Id returned when the remove entry was added to the menu; onItemAction compares action ids
     * against it.
     */
    private int removeItemId;
    private final RemoteControl remoteControl;
    /**
     * Video id from the last change report, null until the first one.
     */
    private String lastVideoId;
    private UserAuth userAuth;
    private final UserAuthorizer userAuthorizer;
    private final VideoStore videoStore;
    private final View view;

    public RemoteQueueLayer(YouTubeActivity youtubeactivity, Navigator navigator, Analytics analytics1)
    {
        super(youtubeactivity);
        analytics = Preconditions.checkNotNull(analytics1, "analytics can not be null");
        YouTubeApplication youtubeapplication = (YouTubeApplication)youtubeactivity.getApplication();
        resources = youtubeapplication.getResources();
        apiService = youtubeapplication.getApiService();
        videoStore = youtubeapplication.getVideoStore();
        remoteControl = youtubeapplication.getRemoteControl();
        userAuthorizer = youtubeapplication.getUserAuthorizer();
        // 1004 is the same id createDialog answers, so the host must pass that id through to get
        // this menu's dialog.
        actionMenu = new ContextualActionMenu(youtubeactivity, 1004);
        actionMenu.setListener(this);
        removeItemId = actionMenu.addItem(R.string.remove_from_queue, R.drawable.ic_contextual_delete);
        BitmapLoader imagecache = youtubeapplication.getImageCache();
        Config config = youtubeapplication.getConfig();
        FeedSource feedsource = new FeedSource(youtubeactivity);
        PlayQueueViewHolderFactory playqueueviewholderfactory = new PlayQueueViewHolderFactory(youtubeactivity, remoteControl, actionMenu, analytics);
        feedsource.setOptions(config.getFeedOptions());
        FeedRendererFactory feedrendererfactory = FeedRendererFactory.create(youtubeactivity, videoStore, imagecache);
        // Chain order is feed source, then renderers, then play-queue view holders. The view
        // holders get the menu so each row can open it.
        AdapterChain adapterchain = (new AdapterChain()).add(feedsource).add(feedrendererfactory).add(playqueueviewholderfactory);
        adapter = new ListAdapter(youtubeactivity, R.layout.default_video_item, adapterchain);
        gridAdapter = new GridAdapter(youtubeactivity, adapter);
        // Must run after gridAdapter is set, since it writes into it. It runs again on
        // configuration change and on resume because the resource can differ by configuration.
        updateColumnCount();
        // The layout is inflated into the layer's container, and the returned view is searched for
        // the list.
        view = LayoutInflater.from(youtubeactivity).inflate(R.layout.remote_queue_layer, (ViewGroup)getContainer());
        listView = (ListPresenter)view.findViewById(R.id.queue_list_view);
        listController = new QueueController(youtubeactivity, listView, gridAdapter, apiService.getVideoRequester(), youtubeapplication.getErrorHelper(), navigator, analytics);
        listController.init();
    }

    @Override
    public final boolean onItemAction(int itemId, Object item)
    {
        Video video = (Video) item;
        if (itemId == removeItemId)
        {
            // Removal goes to the remote control by video id; the list here is not changed
            // directly and is updated when onQueueChanged delivers a new queue.
            remoteControl.removeFromQueue(video.id);
            analytics.trackEvent("RemoteQueueDeleteQueueLayer");
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public final void onRemoteStateChanged(RemoteControl.State state)
    {
        if (remoteControl.getState() != RemoteControl.State.CONNECTED)
        {
            return;
        } else
        {
            return;
        }
    }

    @Override
    public final void onPlayerStateChanged(RemoteControl.RemotePlayerState remoteplayerstate)
    {
        // Redraws the existing rows so they reflect the new player state; the queue contents stay
        // as they are.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onAuthenticated(UserAuth userauth)
    {
        // Kept until onNotAuthenticated or onAuthError clears it.
        userAuth = userauth;
    }

    @Override
    public final void onVideoIdChanged(String videoId)
    {
        // lastVideoId holds the last video id reported, so a repeated id is not stored twice. The
        // adapter is redrawn in both cases.
        if (lastVideoId == null || !lastVideoId.equals(videoId))
        {
            lastVideoId = videoId;
            remoteControl.getQueue().indexOf(videoId);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onAuthError(String accountName, Exception exception)
    {
        userAuth = null;
    }

    @Override
    public final void onQueueChanged(List list)
    {
        // The whole delivered list replaces the controller's videos.
        updateItems(list);
    }

    @Override
    public final void onConnectionChanged(boolean connected)
    {
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        updateColumnCount();
    }

    public final Dialog createDialog(int id)
    {
        // Only the action menu's id yields a dialog; any other id gets null.
        if (id == 1004)
        {
            return actionMenu.createDialog();
        } else
        {
            return null;
        }
    }

    @Override
    public final String getTitle()
    {
        // The current remote screen's name is filled into the queue title string, so getScreen
        // must return a screen when this runs.
        return activity.getString(R.string.screen_queue, new Object[] {
            remoteControl.getScreen().getName()
        });
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Auth is checked on every resume; the result comes back through this layer's auth
        // callbacks.
        userAuthorizer.checkAuth(this);
        // Queue loading and listener setup happen only when already connected. A layer resumed
        // while disconnected keeps its previous items and gets no remote updates until it is
        // resumed while connected.
        if (remoteControl.getState() == RemoteControl.State.CONNECTED)
        {
            List list = remoteControl.getQueue();
            // The current queue is loaded before the listeners are added, so the list is filled
            // even if no change event follows.
            updateItems(list);
            remoteControl.addListener(this);
            remoteControl.addQueueListener(this);
            updateColumnCount();
        }
    }

    @Override
    public final void onPause()
    {
        // The listeners that onResume added go, so a layer that is paused or gone is not kept.
        remoteControl.removeListener(this);
        super.onPause();
    }

    @Override
    public final void onNotAuthenticated()
    {
        userAuth = null;
    }

    @Override
    public final void onRemoteDisconnected()
    {
    }

    private void updateColumnCount()
    {
        // The column count comes from an integer resource, which can differ by configuration.
        gridAdapter.setColumnCount(resources.getInteger(R.integer.guide_content_num_columns));
    }

    private void updateItems(List list)
    {
        listController.setVideos(list);
    }
}
