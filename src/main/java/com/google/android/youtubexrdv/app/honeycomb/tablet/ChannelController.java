/*
 * Drives a channel screen of four switchable cards (uploads, favorites, activity, playlists), a
 * header and a subscribe menu item. setupViews builds and starts a presenter for each card and a
 * CardSelector that shows one card at a time, restoring the chosen card from saved state or
 * arguments. Each onResume requests the channel's profile; UserProfileCallback stores it and loads
 * the selected card, and until then loadCardData does nothing. Subscription status flows from
 * SubscribeHelper back through onSubscriptionChanged to refresh the menu item.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.adapter.ActivityAdapter;
import com.google.android.youtubexrdv.app.adapter.CardAdapter;
import com.google.android.youtubexrdv.app.adapter.PlaylistAdapter;
import com.google.android.youtubexrdv.app.compat.MenuInflaterHelper;
import com.google.android.youtubexrdv.app.compat.MenuItemWrapper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.ui.ActivityListPresenter;
import com.google.android.youtubexrdv.app.ui.CardListener;
import com.google.android.youtubexrdv.app.ui.CardSelector;
import com.google.android.youtubexrdv.app.ui.ChannelHeader;
import com.google.android.youtubexrdv.app.ui.SubscribeHelper;
import com.google.android.youtubexrdv.app.ui.SubscriptionListener;
import com.google.android.youtubexrdv.app.ui.VideoFeedPresenter;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.Analytics.VideoCategory;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Playlist;
import com.google.android.youtubexrdv.core.model.UserProfile;
import com.google.android.youtubexrdv.core.ui.ItemPresenter;
import com.google.android.youtubexrdv.core.ui.PagedGridView;
import com.google.android.youtubexrdv.core.ui.PagedListView;

public final class ChannelController extends TabletBaseController
                                     implements CardListener, SubscriptionListener {
  private Analytics analytics;
  private UserAuthorizer userAuthorizer;
  private final ApiService apiService;

  private VideoFeedPresenter uploadsList;
  private VideoFeedPresenter favoritesList;
  private ActivityListPresenter activityList;
  private ItemPresenter playlistsList;

  private String username;

  /**
   * Package-private so UserProfileCallback can set it; null until the first profile response
   * arrives, which gates loadCardData.
   */
  UserProfile userProfile;
  AccountSettings accountSettings;
  CardSelector cardSelector;
  ChannelHeader channelHeader;
  SubscribeHelper subscribeHelper;
  private Playlist selectedPlaylist;
  /**
   * Null until configureMenu runs; onSubscriptionChanged checks for that before touching it.
   */
  private MenuItemWrapper subscribeItem;

  public ChannelController(YouTubeApplication application, Activity activity, Navigator navigator,
      Bundle bundle) {
    super(application, activity, navigator, bundle, "yt_channel");
    apiService = application.getApiService();
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.channel_controller;
  }

  @Override
  protected final void setupViews(View parent, Bundle savedInstanceState) {
    super.setupViews(parent, savedInstanceState);
    activity.setTitle(R.string.title_channel);

    userAuthorizer = application.getUserAuthorizer();
    analytics = application.getAnalytics();
    accountSettings = application.getAccountSettings();
    VideoStore dataStore = application.getVideoStore();
    ArtistTapeLoader uploadsRequest = apiService.getUploads();
    ArtistTapeLoader favoritesRequest = apiService.getFavorites();
    ArtistTapeLoader playlistsRequest = apiService.getPlaylists();
    PlaylistStore playlistStore = application.getPlaylistStore();
    Bundle arguments = getArguments();
    // The username keys the header, every card request and the profile request made in onResume.
    username = arguments.getString("username");

    // This controller is passed as the SubscriptionListener, so status changes come back through
    // onSubscriptionChanged.
    subscribeHelper = new SubscribeHelper(activity, analytics, userAuthorizer, apiService,
        accountSettings, this, "ChannelController");

    channelHeader = new ChannelHeader(activity, parent, apiService, dataStore, accountSettings);
    // Binds by username now; UserProfileCallback binds again with the full profile once it loads.
    channelHeader.bind(username);

    PagedGridView uploadsGrid = (PagedGridView) parent.findViewById(R.id.uploads);
    // Column counts come from GridLayout, which reads the screen width and orientation current at
    // this call.
    uploadsGrid.setNumColumns(GridLayout.getUploadColumns(activity));
    uploadsList = new VideoFeedPresenter(activity, navigator,
        uploadsGrid, CardAdapter.create(activity), uploadsRequest, dataStore, playlistStore, true,
        analytics, VideoCategory.ChannelUploads, VideoPlacements.CHANNEL_UPLOADS, accountSettings);
    // Each presenter is started here; its actual feed is handed in later through load() from
    // loadCardData.
    uploadsList.start();

    PagedGridView favoritesGrid = (PagedGridView) parent.findViewById(R.id.favorites);
    favoritesGrid.setNumColumns(GridLayout.getUploadColumns(activity));
    favoritesList = new VideoFeedPresenter(activity, navigator,
        favoritesGrid, CardAdapter.create(activity), favoritesRequest, dataStore, playlistStore,
        true, analytics, VideoCategory.ChannelFavorites, VideoPlacements.CHANNEL_FAVORITES,
        accountSettings);
    favoritesList.start();

    activityList = new ActivityListPresenter(activity, navigator,
        (PagedListView) parent.findViewById(R.id.activity), new ActivityAdapter(activity),
        apiService, accountSettings, analytics, VideoCategory.ChannelActivity,
        VideoPlacements.CHANNEL_ACTIVITY, false);
    activityList.start();

    PlaylistAdapter adapter = new PlaylistAdapter(activity);
    PagedGridView playlistsGrid = (PagedGridView) parent.findViewById(R.id.playlists);
    playlistsGrid.setNumColumns(GridLayout.getPlaylistColumns(activity));
    playlistsList = new PlaylistListAdapter(activity, playlistsGrid, adapter, playlistsRequest,
        apiService.getSubscriptions(), dataStore, accountSettings);
    // Clicks are resolved against this same adapter instance, so a clicked position maps to the
    // Playlist the grid shows.
    playlistsGrid.setOnItemClickListener(new PlaylistClickListener(this, adapter));
    playlistsList.start();

    // The card to show comes from saved state first, then from the launch arguments, and falls
    // back to uploads when neither holds the key.
    int initialCardId = R.id.uploads;
    if (savedInstanceState != null) {
      initialCardId = savedInstanceState.getInt("selected_card_id", R.id.uploads);
      selectedPlaylist = (Playlist) savedInstanceState.getSerializable("selected_playlist");
    } else if (arguments != null) {
      initialCardId = arguments.getInt("selected_card_id", R.id.uploads);
    }
    // Shows one card inside card_frame at a time, chosen from the sidebar list; this controller is
    // registered as its listener.
    cardSelector =
        CardSelector.create((ListView) parent.findViewById(R.id.sidebar_list), R.layout.sidebar_item,
            (FrameLayout) parent.findViewById(R.id.card_frame), initialCardId);
    cardSelector.setListener(this);
  }

  @Override
  protected final void saveState(Bundle state) {
    super.saveState(state);
    // Written under the same keys setupViews reads, so a recreated screen reopens on the same
    // card.
    state.putInt("selected_card_id", cardSelector.getSelectedId());
    state.putSerializable("selected_playlist", selectedPlaylist);
  }

  @Override
  protected final void onResume() {
    super.onResume();
    // Requested on every resume, so the profile and the selected card are reloaded each time the
    // screen comes back to the foreground.
    apiService.requestUserProfile(username,
        ActivityCallback.wrap(activity, new UserProfileCallback(this)));
  }

  @Override
  public final void loadCardData(int cardId) {
    // Cards are not loaded before the profile exists; UserProfileCallback sets it and then calls
    // this method with the selected card. An id outside the four cases falls through the switch
    // and does nothing.
    if (userProfile == null) {
      return;
    }

    switch (cardId) {
      case R.id.uploads:
        uploadsList.load(apiService.getRequestFactory().uploadsRequest(username));
        break;
      case R.id.favorites:
        favoritesList.load(apiService.getRequestFactory().favoritesRequest(username));
        break;
      case R.id.activity:
        activityList.load(apiService.getRequestFactory().activityRequest(username));
        break;
      case R.id.playlists:
        playlistsList.load(apiService
            .getRequestFactory()
            .playlistsRequest(username, 23));
        break;
    }
  }

  @Override
  public final void stopCard(int cardId) {
    // Mirrors loadCardData, calling stop() on the same four presenters; any other id is ignored.
    switch (cardId) {
      case R.id.uploads:
        uploadsList.stop();
        break;
      case R.id.favorites:
        favoritesList.stop();
        break;
      case R.id.activity:
        activityList.stop();
        break;
      case R.id.playlists:
        playlistsList.stop();
        break;
    }
  }

  @Override
  protected final void onPause() {
    // Stops the currently selected card's presenter, then invalidates the selector's data before
    // the base class pause runs.
    stopCard(cardSelector.getSelectedId());
    cardSelector.notifyDataSetInvalidated();
    super.onPause();
  }

  @Override
  protected final void configureActionBar(OptionsMenuWrapper menu, MenuInflaterHelper inflater) {
    super.configureActionBar(menu, inflater);
    inflater.inflate(R.menu.channel_menu, menu);
  }

  @Override
  protected final void configureMenu(OptionsMenuWrapper menu) {
    super.configureMenu(menu);
    // Cached so later status changes can update the item without rebuilding the menu.
    subscribeItem = menu.findMenuItem(R.id.menu_subscribe);
    updateSubscribeMenu();
  }

  private void updateSubscribeMenu() {
    // ERROR shows the subscribe action again so the user can retry; WORKING only disables the item
    // and keeps the previous title and icon, which blocks a second toggle while one is pending.
    SubscribeHelper.SubscriptionStatus status = subscribeHelper.getStatus();
    switch (status) {
      case SUBSCRIBED:
        subscribeItem.setTitle(R.string.unsubscribe);
        subscribeItem.setIcon(R.drawable.ic_menu_minus_holo_dark);
        subscribeItem.setEnabled(true);
        break;
      case NOT_SUBSCRIBED:
      case ERROR:
        subscribeItem.setTitle(R.string.subscribe);
        subscribeItem.setIcon(R.drawable.ic_menu_add_holo_dark);
        subscribeItem.setEnabled(true);
        break;
      case WORKING:
        subscribeItem.setEnabled(false);
        break;
    }
  }

  @Override
  protected final boolean handleMenuAction(MenuItemWrapper item) {
    if (item.getItemId() == R.id.menu_subscribe) {
      // The item is not refreshed here; the menu follows the helper's status through
      // onSubscriptionChanged.
      subscribeHelper.toggle();
      return true;
    }

    return super.handleMenuAction(item);
  }

  @Override
  public final void onSubscriptionChanged(SubscribeHelper.SubscriptionStatus status) {
    // subscribeItem stays null until the menu has been created.
    if (subscribeItem != null) {
      updateSubscribeMenu();
    }
  }
}
