/*
 * Fills the feed layer's list with one of two feeds, chosen by the "channel_feed_content"
 * preference: the home activity feed for "all_activity" (also the default), and the subscription
 * uploads feed for any other value. onShow and refreshIfChanged build the chosen feed's adapter,
 * grid and controller, null out the other feed's fields, then ask the user authorizer for
 * credentials. onAuthorized sends the matching request to whichever controller exists, and
 * onDataChanged redraws the live adapter. The callbacks tell the modes apart by whether the
 * home-feed fields are null.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.YouTubePlatformUtil;
import com.google.android.youtubexrdv.app.adapter.AdapterChain;
import com.google.android.youtubexrdv.app.adapter.AdapterFactory;
import com.google.android.youtubexrdv.app.adapter.EventActivityRenderer;
import com.google.android.youtubexrdv.app.adapter.FeedRendererFactory;
import com.google.android.youtubexrdv.app.adapter.ListAdapter;
import com.google.android.youtubexrdv.app.adapter.ResourceRenderer;
import com.google.android.youtubexrdv.app.adapter.TypefaceRenderer;
import com.google.android.youtubexrdv.app.adapter.VideoRowRenderer;
import com.google.android.youtubexrdv.app.prefetch.PrefetchListener;
import com.google.android.youtubexrdv.app.prefetch.PrefetchManager;
import com.google.android.youtubexrdv.app.ui.EventFilter;
import com.google.android.youtubexrdv.app.ui.GridAdapter;
import com.google.android.youtubexrdv.app.ui.ListFragmentBase;
import com.google.android.youtubexrdv.app.ui.VideoListController;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.FeedConfig;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.ui.PagedListView;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.Util;

public final class FeedLayer extends BaseLayer implements android.view.View.OnClickListener,
    PrefetchListener, LoadCallback {

  final Analytics analytics;
  private final ApiService apiService;
  private final BitmapLoader imageLoader;
  private final FeedListener listener;
  /**
   * Read by showPromo to decide whether the promo overlay is shown; FeedListAdapter's load
   * callbacks write it.
   */
  boolean promoShown;
  private final SharedPreferences prefs;
  final PagedListView highlightsList;
  private final AccountSettings settings;
  private final PlaylistStore playlistStore;
  private final ViewGroup rootView;
  private final PrefetchManager prefetchManager;
  private final UserAuthorizer userAuthorizer;
  final YouTubePlatformUtil platformUtil;
  private final FeedConfig feedConfig;
  private final Resources resources;
  private ListFragmentBase homeFeedController;
  final Navigator videoOpener;
  final EventFilter eventFilter;
  /**
   * The preference value the current feed was built for; refreshIfChanged compares against it so
   * an unchanged feed is not rebuilt.
   */
  private String feedContent;
  private final VideoStore videoStore;
  private View promoView;
  private final LayoutInflater inflater;
  private ListAdapter homeFeedAdapter;
  private GridAdapter homeFeedView;
  private ListAdapter channelFeedAdapter;
  private GridAdapter channelFeedView;
  private ArtistTapeLoader channelFeedLoader;
  private VideoListController channelFeedController;

  /**
   * Takes shared services from the application object and inflates the layer layout into the base
   * layer's view, using the S2 variant when Util.useS2Layout() is true. No feed is built until
   * onShow.
   */
  public FeedLayer(YouTubeActivity paramYouTubeActivity, FeedListener paramFeedListener) {
    super(paramYouTubeActivity);
    this.listener = Preconditions.checkNotNull(paramFeedListener, "listener may not be null");
    YouTubeApplication localYouTubeApplication = (YouTubeApplication) paramYouTubeActivity
        .getApplication();
    this.inflater = LayoutInflater.from(paramYouTubeActivity);
    this.rootView = ((ViewGroup) this.inflater.inflate(
        Util.useS2Layout() ? R.layout.s2_the_feed_layer : R.layout.the_feed_layer, (ViewGroup) getLayerView()));
    this.resources = localYouTubeApplication.getResources();
    this.userAuthorizer = localYouTubeApplication.getUserAuthorizer();
    this.videoStore = localYouTubeApplication.getVideoStore();
    this.playlistStore = localYouTubeApplication.getPlaylistStore();
    this.imageLoader = localYouTubeApplication.getBitmapLoader();
    this.prefetchManager = localYouTubeApplication.getPrefetchManager();
    this.settings = localYouTubeApplication.getAccountSettings();
    this.analytics = localYouTubeApplication.getAnalytics();
    this.feedConfig = localYouTubeApplication.getFeedConfig();
    this.platformUtil = localYouTubeApplication.getPlatformUtil();
    this.apiService = localYouTubeApplication.getApiService();
    this.prefs = localYouTubeApplication.getPreferences();
    this.videoOpener = paramYouTubeActivity.getNavigator();
    this.highlightsList = ((PagedListView) this.rootView.findViewById(R.id.highlights));
    this.eventFilter = new EventFilter();
  }

  /**
   * showPromo wires the promo's channel-store button to this handler; a click is passed on to the
   * listener as a request.
   */
  @Override
  public final void onClick(View paramView) {
    this.listener.onRequested();
  }

  /**
   * The column count comes from a resource that can vary by configuration, so it is read again
   * here. The promo is inflated again so its layout picks up the new configuration.
   */
  @Override
  public final void onConfigurationChanged(Configuration paramConfiguration) {
    super.onConfigurationChanged(paramConfiguration);
    updateColumns();
    showPromo();
  }

  @Override
  public final void onShow() {
    super.onShow();
    // The preference is read on each show, so a setting changed while the layer was hidden takes
    // effect; any value other than "all_activity" selects the uploads feed.
    this.feedContent = getFeedContent();
    if ("all_activity".equals(this.feedContent)) {
      setupHomeFeed();
    } else {
      setupChannelFeed();
    }
    // Authorization is asynchronous; the feed request itself is sent from onAuthorized once
    // credentials arrive.
    this.userAuthorizer.authorize(this);
  }

  @Override
  public final void refreshIfChanged() {
    String content = getFeedContent();
    // Relies on onShow having set feedContent first. A rebuild happens only on a real change: for
    // example, switching from "all_activity" to another value drops the home feed and starts an
    // uploads load.
    if (!this.feedContent.equals(content)) {
      this.feedContent = content;
      if ("all_activity".equals(this.feedContent)) {
        setupHomeFeed();
      } else {
        setupChannelFeed();
      }
      this.userAuthorizer.authorize(this);
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    // Prefetch notifications are subscribed between onStart and onStop; onDataChanged uses them to
    // redraw rows.
    this.prefetchManager.addListener(this);
  }

  @Override
  public final void onStop() {
    super.onStop();
    this.prefetchManager.removeListener(this);
  }

  private String getFeedContent() {
    // Defaults to "all_activity", so without a stored choice the home activity feed is shown.
    return this.prefs.getString("channel_feed_content", "all_activity");
  }

  private void setupHomeFeed() {
    // The uploads-feed objects are dropped here; the home fields assigned below are what mark home
    // mode for onAuthorized and onDataChanged.
    this.channelFeedAdapter = null;
    this.channelFeedController = null;
    this.channelFeedView = null;
    // The shared filter that FeedListAdapter.matchesFilter consults is cleared for each rebuilt
    // home feed.
    this.eventFilter.clear();
    Context localContext = this.activity;
    TypefaceRenderer localTypefaceRenderer = new TypefaceRenderer(localContext);
    localTypefaceRenderer.setTypeface(this.feedConfig.getTypeface());
    FeedRendererFactory localFeedRendererFactory = FeedRendererFactory.create(localContext,
        this.videoStore, this.imageLoader);
    VideoRowRenderer localVideoRowRenderer = new VideoRowRenderer(localContext,
        this.playlistStore, this.prefetchManager, this.feedConfig.getRowOptions(localContext), 8, false);
    // Row rendering is built from two chains. The inner chain adds the feed typeface, feed item
    // and video row renderers, and ResourceRenderer wraps it. The outer chain puts that wrapper
    // ahead of the event-activity renderer.
    AdapterChain localAdapterChain1 = new AdapterChain().add(localTypefaceRenderer)
        .add(localFeedRendererFactory).add(localVideoRowRenderer);
    ResourceRenderer localResourceRenderer = new ResourceRenderer(localContext
        .getResources(), localAdapterChain1);
    EventActivityRenderer localEventActivityRenderer = new EventActivityRenderer(
        localContext, this.apiService, this.videoStore);
    AdapterChain localAdapterChain2 = new AdapterChain().add(localResourceRenderer)
        .add(localEventActivityRenderer);
    this.homeFeedAdapter = new ListAdapter(localContext,
        R.layout.the_feed_event_item, localAdapterChain2);
    this.homeFeedView = new GridAdapter(this.activity, this.homeFeedAdapter);
    // The top padding value is used for the bottom edge as well.
    this.homeFeedView.setPadding((int) this.resources.getDimension(R.dimen.row_padding_left),
        (int) this.resources.getDimension(R.dimen.row_padding_top),
        (int) this.resources.getDimension(R.dimen.row_padding_right),
        (int) this.resources.getDimension(R.dimen.row_padding_top));
    // Must run after homeFeedView is assigned, because updateColumns skips null grids.
    updateColumns();
    this.highlightsList.setEmptyText(R.string.no_recent_activity_from_channels);
    // FeedListAdapter gets this layer so its load callbacks can drive the promo and its item
    // filter can use eventFilter.
    this.homeFeedController = new FeedListAdapter(this, this.activity, this.highlightsList,
        this.homeFeedView, this.apiService, this.settings, true);
    this.homeFeedController.init();
  }

  /**
   * Builds the uploads feed. Nulling the home fields is how onAuthorized and onDataChanged select
   * the uploads path; this mode does not use FeedListAdapter, so its loads do not touch
   * promoShown.
   */
  private void setupChannelFeed() {
    this.homeFeedAdapter = null;
    this.homeFeedController = null;
    this.homeFeedView = null;
    this.channelFeedAdapter = AdapterFactory.createFeedAdapter(this.activity, this.apiService,
        this.videoStore, this.playlistStore, this.imageLoader, this.prefetchManager, this.feedConfig);
    this.channelFeedView = new GridAdapter(this.activity, this.channelFeedAdapter);
    this.channelFeedView.setPadding((int) this.resources.getDimension(R.dimen.row_padding_left),
        (int) this.resources.getDimension(R.dimen.row_padding_top),
        (int) this.resources.getDimension(R.dimen.row_padding_right),
        (int) this.resources.getDimension(R.dimen.row_padding_top));
    this.channelFeedLoader = this.apiService.getVideoPageLoader();
    // Clicks and analytics from this list are tagged with the channel uploads placement and
    // category.
    this.channelFeedController = new VideoListController(this.activity, this.highlightsList,
        this.channelFeedView, this.channelFeedLoader, this.settings, false, this.videoOpener, false,
        VideoPlacements.CHANNEL_UPLOADS, this.analytics, Analytics.VideoCategory.ChannelUploads);
    // Columns are applied once the grid exists and before the controller is initialized.
    updateColumns();
    this.channelFeedController.init();
  }

  @Override
  public final String getTitle() {
    return this.resources.getString(R.string.guide_the_feed);
  }

  /**
   * If authorization is cancelled, nothing is loaded and the list keeps its current content.
   */
  @Override
  public final void onAuthCancelled() {
  }

  @Override
  public final void onAuthorized(UserAuth paramUserAuth) {
    // A null home controller means the uploads feed is active, so it gets a one-element
    // subscription uploads request; otherwise the home controller gets the activity feed request.
    if (this.homeFeedController == null) {
      this.channelFeedController.load(new GDataRequest[] { this.apiService.getRequestFactory()
          .subscriptionUploadsRequest(paramUserAuth) });
      return;
    }
    this.homeFeedController.load(new GDataRequest[] { this.apiService.getRequestFactory()
        .activityFeedRequest(paramUserAuth) });
  }

  @Override
  public final void onDataChanged() {
    // Redraws whichever adapter belongs to the active feed, testing the home adapter for null the
    // same way onAuthorized tests the home controller.
    if (this.homeFeedAdapter == null) {
      this.channelFeedAdapter.notifyDataSetChanged();
      return;
    }
    this.homeFeedAdapter.notifyDataSetChanged();
  }

  /**
   * Authorization errors are not acted on here; nothing is shown or loaded.
   */
  @Override
  public final void onError(String accountName, Exception exception) {
  }

  /**
   * Shows the promo while promoShown is set; FeedListAdapter sets it when a load starts and
   * clears it when results arrive. Any earlier promo view is removed first so repeated calls never
   * stack overlays.
   */
  final void showPromo() {
    if (this.promoView != null) {
      this.rootView.removeView(this.promoView);
      this.promoView = null;
    }
    if (this.promoShown) {
      this.promoView = this.inflater.inflate(R.layout.the_feed_promo, null);
      // The promo covers the whole layer.
      this.rootView.addView(this.promoView, new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      ((TextView) this.promoView.findViewById(R.id.promo_text))
          .setTypeface(this.feedConfig.getTypeface());
      // The promo replaces the list until FeedListAdapter shows the list again on results.
      this.promoView.setVisibility(View.VISIBLE);
      this.highlightsList.setVisibility(View.GONE);
      this.promoView.findViewById(R.id.goto_channel_store).setOnClickListener(this);
    }
  }

  private void updateColumns() {
    // Applies the resource column count to both possible grids; the grid of the inactive feed is
    // null and is skipped.
    int i = this.activity.getResources().getInteger(R.integer.guide_content_num_columns);
    if (this.homeFeedView != null) {
      this.homeFeedView.setNumColumns(i);
    }
    if (this.channelFeedView != null) {
      this.channelFeedView.setNumColumns(i);
    }
  }
}
