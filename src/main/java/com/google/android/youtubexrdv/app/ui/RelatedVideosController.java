/*
 * Builds the requests for a video's related-videos list and hands them to a paged list loader.
 * setVideo resets state and shows loading. loadBranding then adds an optional featured-playlist
 * request and, when the video has a related feed, asks the user authorizer for credentials.
 * Whichever authorizer callback arrives builds the related request, signed or plain, and
 * dispatches both. setVideo clears both requests, so for any one video it has to run before
 * loadBranding.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.model.Branding;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.ui.PagedListController;
import com.google.android.youtubexrdv.core.utils.Preconditions;

public final class RelatedVideosController
  implements LoadCallback
{
  private final GDataRequestFactory gdataRequestFactory;
  private GDataRequest featuredPlaylistRequest;
  private GDataRequest relatedRequest;
  private final PagedListController relatedVideosLoader;
  private Video video;
  private final UserAuthorizer userAuthorizer;

  public RelatedVideosController(Activity paramActivity, ListPresenter paramListPresenter, ItemFactory paramItemFactory, Navigator paramNavigator, ArtistTapeLoader paramArtistTapeLoader, UserAuthorizer paramUserAuthorizer, GDataRequestFactory paramGDataRequestFactory, Analytics paramAnalytics, AccountSettings paramAccountSettings)
  {
    // Builds its own VideoListController for the related-videos placement and analytics category,
    // then delegates to the constructor below.
    this(new VideoListController(paramActivity, paramListPresenter, paramItemFactory, paramArtistTapeLoader, paramAccountSettings, false, paramNavigator, false, VideoPlacements.RELATED, paramAnalytics, Analytics.VideoCategory.RelatedVideos), paramUserAuthorizer, paramGDataRequestFactory);
  }

  /**
   * Loads into the given loader, such as the one of the phone's related videos outline.
   */
  public RelatedVideosController(PagedListController paramLoader, UserAuthorizer paramUserAuthorizer, GDataRequestFactory paramGDataRequestFactory)
  {
    this.userAuthorizer = ((UserAuthorizer)Preconditions.checkNotNull(paramUserAuthorizer, "userAuthorizer cannot be null"));
    this.gdataRequestFactory = ((GDataRequestFactory)Preconditions.checkNotNull(paramGDataRequestFactory, "gdataRequestFactory cannot be null"));
    this.relatedVideosLoader = paramLoader;
  }

  private void dispatchRequests()
  {
    // When both requests exist, the featured playlist goes ahead of the related videos. With
    // neither, the loader is cleared instead of being left in its loading state.
    if ((this.relatedRequest != null) && (this.featuredPlaylistRequest != null))
      this.relatedVideosLoader.load(new GDataRequest[] { this.featuredPlaylistRequest, this.relatedRequest });
    else if (this.relatedRequest != null)
      this.relatedVideosLoader.load(new GDataRequest[] { this.relatedRequest });
    else if (this.featuredPlaylistRequest != null)
      this.relatedVideosLoader.load(new GDataRequest[] { this.featuredPlaylistRequest });
    else
      this.relatedVideosLoader.clear();
  }

  @Override
  public final void onAuthorized(UserAuth paramUserAuth)
  {
    // Authorization only starts while a video is set, so a null here means setVideo(null) or
    // resetVideo ran while it was pending. The late result is then dropped.
    if (this.video != null)
    {
      this.relatedRequest = this.gdataRequestFactory.makeAuthorizedRequest(this.video.relatedUri, paramUserAuth);
      dispatchRequests();
    }
  }

  @Override
  public final void onAuthError(String paramString, Exception paramException)
  {
    if (this.video != null)
    {
      // An authorization failure falls back to an unsigned request, the same one used when no user
      // is signed in, so the related list still loads.
      this.relatedRequest = this.gdataRequestFactory.makeRequest(this.video.relatedUri);
      dispatchRequests();
    }
  }

  @Override
  public final void onNotSignedIn()
  {
    if (this.video != null)
    {
      this.relatedRequest = this.gdataRequestFactory.makeRequest(this.video.relatedUri);
      dispatchRequests();
    }
  }

  public final void loadBranding(Branding paramBranding)
  {
    // A null branding, or one without a featured playlist, keeps whatever featuredPlaylistRequest
    // already held, which is null right after setVideo.
    if ((paramBranding != null) && (paramBranding.featuredPlaylistId != null))
      this.featuredPlaylistRequest = this.gdataRequestFactory.makePlaylistRequest(paramBranding.featuredPlaylistId);
    // Without a related feed URI the authorizer is skipped and only the playlist request, if any,
    // is dispatched now. Otherwise dispatch waits for one of the three authorizer callbacks.
    if ((this.video != null) && (this.video.relatedUri != null))
      this.userAuthorizer.authorize(this);
    else
      dispatchRequests();
  }

  public final void resetVideo()
  {
    setVideo((Video)null);
  }

  public final void setVideo(Video paramVideo)
  {
    this.video = paramVideo;
    // Requests built for the previous video are dropped so a later dispatch cannot mix them with
    // the new one.
    this.featuredPlaylistRequest = null;
    this.relatedRequest = null;
    // For a non-null video nothing is requested yet; the loader only shows loading until
    // loadBranding runs.
    if (paramVideo != null)
    {
      this.relatedVideosLoader.showLoading();
      return;
    }
    this.relatedVideosLoader.clear();
  }
}
