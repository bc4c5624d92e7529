/*
 * Assembles and drives the video detail screen as one composite of six sections: video info,
 * artist tracks, related artists, related videos, comments and artist info. The static create
 * method builds every section with its adapters, grids and load-more buttons, and the private
 * constructor checks them and sets their starting state. showVideo hands a video to the info,
 * related-videos and comments sections. For a possible music video, it also starts a lookup whose
 * DiscoResultCallback fills the artist sections and calls requestRelatedArtists. Those callbacks
 * reach back through the package-private fields.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.AppConfig;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.YouTubeAuthorizer;
import com.google.android.youtubexrdv.app.adapter.AdapterChain;
import com.google.android.youtubexrdv.app.adapter.ArtistTrackAdapter;
import com.google.android.youtubexrdv.app.adapter.ArtistTrackRenderer;
import com.google.android.youtubexrdv.app.adapter.FeedRendererFactory;
import com.google.android.youtubexrdv.app.adapter.FeedSource;
import com.google.android.youtubexrdv.app.adapter.GridOutline;
import com.google.android.youtubexrdv.app.adapter.PaddingRenderer;
import com.google.android.youtubexrdv.app.adapter.PagedVideoAdapter;
import com.google.android.youtubexrdv.app.adapter.PagingAdapter;
import com.google.android.youtubexrdv.app.adapter.PlusOneRenderer;
import com.google.android.youtubexrdv.app.adapter.RelatedArtistAdapter;
import com.google.android.youtubexrdv.app.adapter.SectionOutline;
import com.google.android.youtubexrdv.app.adapter.ThumbnailRendererFactory;
import com.google.android.youtubexrdv.app.adapter.VideoRowRenderer;
import com.google.android.youtubexrdv.app.adapter.ViewOutline;
import com.google.android.youtubexrdv.app.plusone.PlusOneClient;
import com.google.android.youtubexrdv.app.prefetch.PrefetchManager;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.FeedConfig;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Branding;
import com.google.android.youtubexrdv.core.model.MusicVideo;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.outline.AdapterOutline;
import com.google.android.youtubexrdv.core.outline.CompositeOutline;
import com.google.android.youtubexrdv.core.outline.OutlineTag;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.Util;

public final class VideoDetailPresenter extends CompositeOutline implements VideoDetailView {
  /**
   * Tags shared by the sections built in create; headingTag goes to every SectionOutline and to
   * the comments section as well.
   */
  private static final OutlineTag headingTag = new OutlineTag("Heading");
  private static final OutlineTag relatedVideoTag = new OutlineTag("RelatedVideo");
  private static final OutlineTag relatedVideoListTag = new OutlineTag("RelatedVideoList");
  private static final OutlineTag commentTag = new OutlineTag("Comment");
  private static final OutlineTag artistTrackListTag = new OutlineTag("ArtistTrackList");
  private static final OutlineTag relatedArtistTag = new OutlineTag("RelatedArtist");
  /**
   * Package-private so callbacks in this package, such as DiscoResultCallback, can update the
   * artist sections and reach the music client and the activity.
   */
  final ArtistInfoOutline artistInfoOutline;
  final ArtistTracksOutline artistTracksOutline;
  final RelatedArtistsOutline relatedArtistsOutline;
  final Activity activity;
  final PlaylistStore musicClient;
  final AccountSettings errorHelper;
  final StatusListener statusListener;
  private final InfoOutline infoOutline;
  private final RelatedVideosOutline relatedVideosOutline;
  private final CommentsSection commentsOutline;
  /**
   * Music video found for the current video, set by DiscoResultCallback on a successful lookup and
   * reset to null by showVideo and clearVideo.
   */
  MusicVideo musicVideo;

  /**
   * Private, so callers go through create, which builds the sections these arguments receive.
   */
  private VideoDetailPresenter(
      Activity paramActivity,
      PlaylistStore paramPlaylistStore,
      AccountSettings paramAccountSettings,
      StatusListener paramStatusListener,
      InfoOutline paramInfoOutline,
      RelatedVideosOutline paramRelatedVideosOutline,
      CommentsSection paramCommentsSection,
      ArtistInfoOutline paramArtistInfoOutline,
      ArtistTracksOutline paramArtistTracksOutline,
      RelatedArtistsOutline paramRelatedArtistsOutline) {
    // The composite gets the sections in this order, which differs from the parameter order. The
    // null checks below run only after super has already taken them.
    super(paramInfoOutline, paramArtistTracksOutline, paramRelatedArtistsOutline,
        paramRelatedVideosOutline, paramCommentsSection, paramArtistInfoOutline);

    this.infoOutline = Preconditions.checkNotNull(paramInfoOutline,
        "infoOutline cannot be null");
    this.relatedVideosOutline = Preconditions.checkNotNull(paramRelatedVideosOutline,
        "relatedVideosOutline cannot be null");
    this.commentsOutline = Preconditions.checkNotNull(paramCommentsSection,
        "commentsOutline cannot be null");
    this.artistInfoOutline = Preconditions.checkNotNull(paramArtistInfoOutline,
        "artistInfoOutline cannot be null");
    this.artistTracksOutline = Preconditions.checkNotNull(paramArtistTracksOutline,
        "artistTracksOutline cannot be null");
    this.relatedArtistsOutline = Preconditions.checkNotNull(paramRelatedArtistsOutline,
        "relatedArtistsOutline cannot be null");

    this.activity = Preconditions.checkNotNull(paramActivity, "activity cannot be null");
    this.musicClient = Preconditions.checkNotNull(paramPlaylistStore, "musicClient cannot be null");
    this.errorHelper = Preconditions.checkNotNull(paramAccountSettings, "errorHelper cannot be null");
    this.statusListener = Preconditions.checkNotNull(paramStatusListener, "statusListener cannot be null");

    // Artist sections start hidden, and within this class the only call that turns them on is the
    // one in showArtistSections.
    setArtistSectionsVisible(false);

    paramInfoOutline.setBodyLoading(false);
    paramRelatedVideosOutline.setBodyLoading(true);
    paramCommentsSection.setBodyLoading(true);
    paramArtistInfoOutline.setBodyLoading(false);
    paramArtistTracksOutline.setBodyLoading(true);
    // For RelatedArtistsOutline the flag is the body's visibility, so its grid area starts visible
    // while the whole section is hidden by the call above.
    paramRelatedArtistsOutline.setBodyLoading(true);
  }

  public static VideoDetailPresenter create(
      Activity paramActivity,
      VideoStore paramVideoStore,
      PlaylistStore paramPlaylistStore,
      ApiService paramApiService,
      PlusOneClient paramPlusOneClient,
      Analytics paramAnalytics,
      Navigator paramNavigator,
      UserAuthorizer paramUserAuthorizer,
      YouTubeAuthorizer paramYouTubeAuthorizer,
      AppConfig paramAppConfig,
      BitmapLoader paramBitmapLoader,
      PrefetchManager paramPrefetchManager,
      FeedConfig paramFeedConfig,
      AccountSettings paramAccountSettings,
      StatusListener paramStatusListener) {
    // Paging limits are read once and shared by the related-videos, comments, artist-tracks and
    // related-artists lists, so changing one resource affects all four.
    int pageSize = paramActivity.getResources().getInteger(R.integer.watch_list_page_size);
    int maxSize = paramActivity.getResources().getInteger(R.integer.watch_list_max_size);
    int firstPageSize = paramActivity.getResources().getInteger(R.integer.watch_list_first_page_size);

    InfoOutline localInfoOutline = InfoOutline.create(paramActivity, paramAnalytics, paramNavigator,
        paramUserAuthorizer, paramApiService, paramVideoStore, paramBitmapLoader,
        paramPlusOneClient);

    GDataRequestFactory localGDataRequestFactory = paramApiService.getRequestFactory();
    int relatedColumns;
    // Only the related-videos grid picks its column count by layout; the S2 layout reads a
    // separate resource for it.
    if (Util.useS2Layout())
      relatedColumns = paramActivity.getResources().getInteger(R.integer.s2_related_videos_columns);
    else
      relatedColumns = paramActivity.getResources().getInteger(R.integer.related_videos_columns);
    int relatedSpacing = paramActivity.getResources().getDimensionPixelSize(R.dimen.video_list_item_spacing);
    String relatedLabel = paramActivity.getResources().getString(R.string.video_info_related_label_text);
    String relatedLoadMoreLabel = paramActivity.getResources().getString(R.string.load_more_label);
    FeedSource localFeedSource = new FeedSource(paramActivity);
    FeedRendererFactory localFeedRendererFactory = FeedRendererFactory.create(paramActivity,
        paramVideoStore, ThumbnailRendererFactory.ThumbnailSize.SMALL);
    VideoRowRenderer localVideoRowRenderer = new VideoRowRenderer(paramActivity, paramPlaylistStore,
        paramPrefetchManager, paramFeedConfig.getRowOptions(paramActivity), 15, true);
    PaddingRenderer localPaddingRenderer = new PaddingRenderer(
        paramActivity.getResources().getDimensionPixelSize(R.dimen.watch_normal_padding), 0, paramActivity
        .getResources().getDimensionPixelSize(R.dimen.watch_normal_padding), 0);
    // The chain starts with the feed source. The plus-one renderer joins at the end only when a
    // PlusOneClient is given, so passing null just leaves it out.
    AdapterChain localAdapterChain = new AdapterChain().add(localFeedSource).add(localFeedRendererFactory)
      .add(localVideoRowRenderer).add(localPaddingRenderer);
    if (paramPlusOneClient != null)
      localAdapterChain.add(new PlusOneRenderer(paramActivity, paramPlusOneClient));
    // The adapter receives relatedVideoTag, while the grid around it gets relatedVideoListTag.
    PagedVideoAdapter localPagedVideoAdapter = new PagedVideoAdapter(paramActivity, R.layout.detailed_video_item,
      localAdapterChain, paramApiService.getFeedRequester(), paramAccountSettings, pageSize, maxSize,
      firstPageSize, relatedVideoTag);

    // Each list section follows the same shape: a grid over its adapter, a ButtonStatusOutline
    // carrying the load-more label, a body composite of the two, and a SectionOutline around that
    // body using headingTag.
    GridOutline localGridOutline1 = new GridOutline(localPagedVideoAdapter, paramActivity.getLayoutInflater(),
      relatedVideoListTag, relatedColumns, relatedSpacing, new RelatedVideoClickListener(
      paramAnalytics, paramNavigator), null);
    ButtonStatusOutline localButtonStatusOutline1 = new ButtonStatusOutline(
      paramActivity.getLayoutInflater(), null, relatedLoadMoreLabel);
    CompositeOutline localBodyOutline1 = new CompositeOutline(localGridOutline1, localButtonStatusOutline1);
    SectionOutline localSectionOutline1 = new SectionOutline(paramActivity, headingTag, relatedLabel,
      localBodyOutline1);

    RelatedVideosOutline localRelatedVideosOutline = new RelatedVideosOutline(paramActivity,
        paramUserAuthorizer, localGDataRequestFactory, pageSize, localBodyOutline1, localSectionOutline1,
        localButtonStatusOutline1, localPagedVideoAdapter);

    CommentsSection localCommentsSection = CommentsSection.create(paramActivity,
        paramYouTubeAuthorizer, paramAppConfig, paramAnalytics, paramApiService, paramAccountSettings,
        pageSize, maxSize, firstPageSize, commentTag, headingTag);

    // The artist info view is inflated without a parent and used twice: wrapped in a ViewOutline
    // for the bio section and handed directly to ArtistInfoOutline.
    View localView = paramActivity.getLayoutInflater().inflate(R.layout.artist_info, null);
    ViewOutline localViewOutline = new ViewOutline(localView);

    SectionOutline localSectionOutline2 = new SectionOutline(paramActivity, headingTag,
      paramActivity.getString(R.string.artist_bio), localViewOutline);

    ArtistInfoOutline localArtistInfoOutline = new ArtistInfoOutline(paramActivity, localView,
        localSectionOutline2, localViewOutline);

    int trackColumns = paramActivity.getResources().getInteger(R.integer.artist_tracks_columns);
    int trackSpacing = paramActivity.getResources().getDimensionPixelSize(R.dimen.video_list_item_spacing);
    String tracksLoadMoreLabel = paramActivity.getResources().getString(R.string.load_more_label);

    // The click listener gets the bare track adapter, while the grid shows it through the paging
    // adapter, so tapped positions are looked up in the bare adapter.
    ArtistTrackAdapter localArtistTrackAdapter = new ArtistTrackAdapter(paramActivity, R.layout.artist_track_item,
        new ArtistTrackRenderer(paramActivity, paramVideoStore));
    PagingAdapter localPagingAdapter1 = new PagingAdapter(localArtistTrackAdapter, pageSize, maxSize,
        firstPageSize);
    AdapterOutline localAdapterOutline1 = new AdapterOutline(localPagingAdapter1, true);
    GridOutline localGridOutline2 = new GridOutline(localAdapterOutline1, paramActivity.getLayoutInflater(),
        artistTrackListTag, trackColumns, trackSpacing,
        new ArtistTrackClickListener(localArtistTrackAdapter, paramAnalytics, paramNavigator), null);
    ButtonStatusOutline localButtonStatusOutline2 = new ButtonStatusOutline(
        paramActivity.getLayoutInflater(), null, tracksLoadMoreLabel);
    CompositeOutline localBodyOutline2 = new CompositeOutline(localGridOutline2, localButtonStatusOutline2);
    // Unlike the other list sections, this SectionOutline is built without a label string.
    SectionOutline localSectionOutline3 = new SectionOutline(paramActivity, headingTag, localBodyOutline2);

    ArtistTracksOutline localArtistTracksOutline = new ArtistTracksOutline(paramActivity, paramApiService,
        localPagingAdapter1, localSectionOutline3, localBodyOutline2, localButtonStatusOutline2);

    int relatedArtistColumns = paramActivity.getResources().getInteger(R.integer.related_artist_tracks_columns);
    int relatedArtistSpacing = paramActivity.getResources().getDimensionPixelSize(R.dimen.video_list_item_spacing);
    String relatedArtistsLabel = paramActivity.getResources().getString(R.string.related_artists);
    String relatedArtistsLoadMoreLabel = paramActivity.getResources().getString(R.string.load_more_label);

    RelatedArtistAdapter localRelatedArtistAdapter = new RelatedArtistAdapter(paramActivity);
    // RelatedArtistsOutline later unwraps this paging adapter to reach the artist adapter it
    // fills.
    PagingAdapter localPagingAdapter2 = new PagingAdapter(localRelatedArtistAdapter, pageSize, maxSize,
        firstPageSize);
    AdapterOutline localAdapterOutline2 = new AdapterOutline(localPagingAdapter2, true);
    GridOutline localGridOutline3 = new GridOutline(localAdapterOutline2, paramActivity.getLayoutInflater(),
        relatedArtistTag, relatedArtistColumns, relatedArtistSpacing,
        new RelatedArtistClickListener(localRelatedArtistAdapter, paramAnalytics, paramNavigator), null);
    ButtonStatusOutline localButtonStatusOutline3 = new ButtonStatusOutline(
        paramActivity.getLayoutInflater(), null, relatedArtistsLoadMoreLabel);
    CompositeOutline localBodyOutline3 = new CompositeOutline(localGridOutline3, localButtonStatusOutline3);
    SectionOutline localSectionOutline4 = new SectionOutline(paramActivity, headingTag, relatedArtistsLabel,
        localBodyOutline3);

    // Built last, so the paging adapter, section, body and button it receives are already wired
    // together.
    RelatedArtistsOutline localRelatedArtistsOutline = new RelatedArtistsOutline(paramActivity, localPagingAdapter2,
        localSectionOutline4, localBodyOutline3, localButtonStatusOutline3);

    return new VideoDetailPresenter(paramActivity, paramPlaylistStore, paramAccountSettings,
        paramStatusListener, localInfoOutline, localRelatedVideosOutline, localCommentsSection,
        localArtistInfoOutline, localArtistTracksOutline, localRelatedArtistsOutline);
  }

  /**
   * Inflates a new separator view on every call, so each section owns its own. An Android view can
   * have only one parent, so a single instance could not be shared.
   */
  public static ViewOutline createSeparator(LayoutInflater paramLayoutInflater) {
    return new ViewOutline(paramLayoutInflater.inflate(R.layout.watch_section_separator, null));
  }

  /**
   * Drops music state and hides the artist sections as showVideo does, then empties related videos
   * and comments. The info section is not touched here.
   */
  public final void clearVideo() {
    this.musicVideo = null;
    setArtistSectionsVisible(false);
    this.relatedVideosOutline.setVideo(null);
    this.commentsOutline.clearVideo();
  }

  public final Dialog getDialog() {
    return this.commentsOutline.createCommentDialog();
  }

  /** The handler marks the user's rating in the info section. */
  public final void setActionHandler(VideoActionHandler paramVideoActionHandler) {
    this.infoOutline.setActionHandler(paramVideoActionHandler);
  }

  @Override
  public final void setLoading(boolean loading) {
    // Only the info section reflects this flag; the other sections keep the body states set
    // elsewhere.
    this.infoOutline.setLoading(loading);
  }

  /**
   * This only sets visibility of the three artist sections. It does not touch their loading state.
   */
  private void setArtistSectionsVisible(boolean visible) {
    this.artistInfoOutline.setVisible(visible);
    this.artistTracksOutline.setVisible(visible);
    this.relatedArtistsOutline.setVisible(visible);
  }

  /**
   * Branding reaches only the info and related-videos sections; the artist and comments sections
   * never receive it.
   */
  public final void showBranding(Branding paramBranding) {
    this.infoOutline.setBranding(paramBranding);
    this.relatedVideosOutline.setBranding(paramBranding);
  }

  public final void showInfoSection(InfoSection paramInfoSection) {
    this.infoOutline.setInfoSection(paramInfoSection);
  }

  public final void showVideo(Video paramVideo) {
    // A null video is rejected here; clearVideo is the way to empty the screen.
    Preconditions.checkNotNull(paramVideo, "video cannot be null");

    // The previous video's music state is dropped and the artist sections hidden before any new
    // lookup, so old artist details do not show while it runs.
    this.musicVideo = null;
    setArtistSectionsVisible(false);
    this.infoOutline.setVideo(paramVideo);
    this.relatedVideosOutline.setVideo(paramVideo);
    this.commentsOutline.setVideo(paramVideo);
    // Videos that cannot be music skip the lookup and report unavailability at once. Otherwise
    // DiscoResultCallback reports it later, after a failed or empty lookup.
    if (paramVideo.couldBeMusicVideo()) {
      musicClient.requestMusicVideo(paramVideo.id, ActivityCallback.create(this.activity,
          new DiscoResultCallback(this)));

    } else {
      this.statusListener.onMusicInfoUnavailable();
    }
  }

  /**
   * Called by DiscoResultCallback once a music video is found, with the presenter passed in. The
   * artist bundle reply goes to an ArtistBundleCallback bound to that presenter.
   */
  static void requestRelatedArtists(VideoDetailPresenter paramPresenter, String paramArtistId) {
    paramPresenter.musicClient.requestArtistBundle(paramArtistId,
        ActivityCallback.create(paramPresenter.activity, new ArtistBundleCallback(paramPresenter)));
  }

  // The flag is ignored; the artist sections are always switched on.
  static void showArtistSections(VideoDetailPresenter paramPresenter, boolean show) {
    // Static so callbacks in this package can call it with a presenter they hold.
    paramPresenter.setArtistSectionsVisible(true);
  }
}
