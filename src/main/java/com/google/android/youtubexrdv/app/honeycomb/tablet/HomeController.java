/*
 * Runs the home screen: a PagedCarouselView fed by a HomeFeedAdapter that reads from a FeedCache
 * tied to the current account. On each resume it rebuilds cache and feed if the account changed,
 * then asks the UserAuthorizer to authenticate with this controller as callback. Success loads the
 * user's own feed; an error or a retry loads the default feed instead.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.FeedCache;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.YouTubePlatformUtil;
import com.google.android.youtubexrdv.app.adapter.CardAdapter;
import com.google.android.youtubexrdv.app.compat.SupportActionBar;
import com.google.android.youtubexrdv.app.ui.VideoFeedPresenter;
import com.google.android.youtubexrdv.core.Analytics.VideoCategory;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.coreicecream.ui.PagedCarouselView;

public final class HomeController extends TabletBaseController implements LoadCallback {
  private PagedCarouselView carousel;
  private VideoFeedPresenter feed;
  private FeedCache feedCache;
  private String accountName;
  private final SupportActionBar actionBar;
  /**
   * Package-private so HomeFeedAdapter can report loaded feeds through it.
   */
  YouTubePlatformUtil platformUtil;

  private final VideoStore dataStore;
  private final PlaylistStore playlistStore;
  private final UserAuthorizer userAuthorizer;
  private final GDataRequestFactory requestFactory;
  private final AccountSettings accountSettings;

  public HomeController(YouTubeApplication application, Activity activity, Navigator navigator,
      Bundle bundle) {
    // The incoming bundle is not forwarded; the base class receives null here.
    super(application, activity, navigator, null, "yt_home");

    dataStore = application.getVideoStore();
    accountName = application.getAccountName();
    // Built for the account active at construction; onResume replaces it when the account name
    // differs.
    feedCache = new FeedCache(application.getApiService(), accountName);
    playlistStore = application.getPlaylistStore();
    userAuthorizer = application.getUserAuthorizer();
    platformUtil = application.getPlatformUtil();
    requestFactory = application.getApiService().getRequestFactory();
    accountSettings = application.getAccountSettings();

    actionBar = SupportActionBar.from(activity);
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.home_controller;
  }

  @Override
  protected final void setupViews(View parent, Bundle savedInstanceState) {
    super.setupViews(parent, savedInstanceState);

    carousel = (PagedCarouselView) parent.findViewById(R.id.carousel);
    rebuildFeed();
  }

  private void rebuildFeed() {
    // Applies the screen-dependent carousel spec first, then builds a new feed presenter over the
    // current feedCache entries and the carousel's renderer.
    CarouselLayout.applyLayout(activity, carousel);
    feed = new HomeFeedAdapter(this, activity, navigator, carousel,
        CardAdapter.create(activity, feedCache.getEntries(), carousel.getRenderer()),
        feedCache, dataStore, playlistStore, application.getAnalytics(), VideoCategory.HomeFeed,
        VideoPlacements.HOME_FEED, accountSettings);
  }

  @Override
  protected final void onResume() {
    super.onResume();
    // Detects an account switch while the screen was away; the old cache is dropped and both cache
    // and feed are rebuilt for the new name.
    if (!accountName.equals(application.getAccountName())) {
      accountName = application.getAccountName();
      feedCache = new FeedCache(application.getApiService(), accountName);
      rebuildFeed();
    }
    actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.color.darker_transparent));
    carousel.resume();
    // Ends in loadUserFeed on success, or in onError, which falls back to the default feed.
    userAuthorizer.authenticate(this);
  }

  @Override
  protected final void onPause() {
    actionBar.setBackgroundDrawable(null);
    // The feed is stopped before the carousel pauses and before the base class pause runs.
    feed.stop();
    carousel.pause();
    super.onPause();
  }

  @Override
  protected final void onStop() {
    carousel.stop();
    super.onStop();
  }

  @Override
  public final void loadUserFeed(UserAuth userAuth) {
    feed.load(requestFactory.userFeedRequest(userAuth));
  }

  @Override
  public final void onRetry() {
    loadFeed();
  }

  @Override
  public final void onError(String accountName, Exception exception) {
    loadFeed();
  }

  private void loadFeed() {
    feed.load(requestFactory.defaultFeedRequest());
  }
}
