/*
 * Shows one channel as two paged lists, uploads first and activity events second, each topped by a
 * channel header with subscribe and go-to-channel buttons. onShow requests the channel profile
 * asynchronously, and UserProfileCallback stores it in the profile field and starts loading. The
 * list builders and that callback may run in either order. A builder loads at once if the profile
 * is already known and otherwise shows a loading state, while the callback loads whichever
 * controllers already exist. Subscription changes come back from SubscribeHelper through
 * onSubscriptionStatusChanged, which redraws the button and tells the ChannelStoreListener only
 * about changes the user started here.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.AdapterChain;
import com.google.android.youtubexrdv.app.adapter.FeedRendererFactory;
import com.google.android.youtubexrdv.app.adapter.FeedSource;
import com.google.android.youtubexrdv.app.adapter.ListAdapter;
import com.google.android.youtubexrdv.app.adapter.ResourceRenderer;
import com.google.android.youtubexrdv.app.adapter.VideoRowRenderer;
import com.google.android.youtubexrdv.app.prefetch.PrefetchManager;
import com.google.android.youtubexrdv.app.ui.ChannelStoreListener;
import com.google.android.youtubexrdv.app.ui.GridAdapter;
import com.google.android.youtubexrdv.app.ui.ListFragmentBase;
import com.google.android.youtubexrdv.app.ui.SubscribeHelper;
import com.google.android.youtubexrdv.app.ui.SubscribeListener;
import com.google.android.youtubexrdv.app.ui.TextTransformation;
import com.google.android.youtubexrdv.app.ui.VideoListController;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.FeedConfig;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.UserProfile;
import com.google.android.youtubexrdv.core.ui.PagedListView;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;
import com.google.android.ytremote.util.Checks;

public final class ChannelLayer extends ListLayer implements View.OnClickListener, SubscribeListener {
  /**
   * Package-private because ChannelActivityAdapter reads navigator and analytics through the
   * layer.
   */
  final Navigator navigator;
  final Analytics analytics;
  private final Uri channelUri;
  private final LayoutInflater inflater;
  private final Resources resources;
  private final VideoStore videoStore;
  private final PlaylistStore playlistStore;
  private final BitmapLoader bitmapLoader;
  private final PrefetchManager prefetcher;
  private final FeedConfig feedConfig;
  private final ApiService apiService;
  private final ArtistTapeLoader requester;
  private final AccountSettings settings;
  private final UserAuthorizer userAuthorizer;
  /**
   * Null until UserProfileCallback sets it. The list builders, header creation, refresh and
   * bindToChannelButton all branch on whether it is set.
   */
  UserProfile profile;
  /**
   * Null until createSecondListAdapter runs. UserProfileCallback checks it before loading events.
   */
  ListFragmentBase eventsController;
  private GridAdapter eventsAdapter;
  com.google.android.youtubexrdv.app.ui.ChannelHeader eventsHeader;
  View eventsView;
  /**
   * Null until createFirstListAdapter runs. UserProfileCallback checks it before loading uploads.
   */
  VideoListController videosController;
  private GridAdapter videosAdapter;
  View videosView;
  com.google.android.youtubexrdv.app.ui.ChannelHeader videosHeader;
  /**
   * May be null. Notifications are skipped in that case.
   */
  private final ChannelStoreListener channelListener;
  /**
   * Set by a click on the subscribe button and cleared by the next final status, so only the
   * outcome of a user action is forwarded to the listener.
   */
  private boolean subscribeRequested;
  /**
   * These four views belong to whichever header was bound last. They are swapped each time a list
   * is created or shown.
   */
  private View subscribeButton;
  private TextView subscribeText;
  private ProgressBar subscribeProgress;
  private View toChannelButton;
  private final int subscribedColor;
  private final int notSubscribedColor;
  /**
   * Package-private so UserProfileCallback can hand it the loaded profile.
   */
  SubscribeHelper subscribeHelper;

  public ChannelLayer(YouTubeActivity paramYouTubeActivity, Uri paramUri, ChannelStoreListener paramChannelStoreListener) {
    super(paramYouTubeActivity);
    // The channel URI is the only input to the profile request, so a null value fails here rather
    // than later.
    this.channelUri = Checks.checkNotNull(paramUri, "channeluri cannot be null");
    this.inflater = LayoutInflater.from(paramYouTubeActivity);
    YouTubeApplication localYouTubeApplication = (YouTubeApplication) paramYouTubeActivity.getApplication();
    this.resources = localYouTubeApplication.getResources();
    this.videoStore = localYouTubeApplication.getVideoStore();
    this.playlistStore = localYouTubeApplication.getPlaylistStore();
    this.bitmapLoader = localYouTubeApplication.getBitmapLoader();
    this.prefetcher = localYouTubeApplication.getPrefetchManager();
    this.feedConfig = localYouTubeApplication.getFeedConfig();
    this.apiService = localYouTubeApplication.getApiService();
    this.requester = this.apiService.getRequester();
    this.settings = localYouTubeApplication.getAccountSettings();
    this.analytics = localYouTubeApplication.getAnalytics();
    this.navigator = paramYouTubeActivity.getNavigator();
    this.userAuthorizer = localYouTubeApplication.getUserAuthorizer();
    // The layer registers itself as the helper's listener, so status changes arrive in
    // onSubscriptionStatusChanged.
    this.subscribeHelper = new SubscribeHelper(paramYouTubeActivity, this.analytics, this.userAuthorizer, this.apiService, this.settings, this, "ChannelLayer");
    this.subscribedColor = paramYouTubeActivity.getResources().getColor(R.color.ics_green);
    this.notSubscribedColor = paramYouTubeActivity.getResources().getColor(R.color.black);
    this.channelListener = paramChannelStoreListener;
    this.subscribeRequested = false;
  }

  @Override
  public final void onShow() {
    super.onShow();
    // The profile is requested on every show, so it is fetched again each time the layer appears.
    loadProfile();
  }
  
  private void loadProfile() {
    // The response reaches UserProfileCallback, which fills profile and starts the lists. Nothing
    // else on this layer changes until then.
    apiService.requestUserProfile(channelUri, ActivityCallback.wrap(activity, new UserProfileCallback(this)));
  }

  @Override
  protected final ItemFactory createFirstListAdapter(PagedListView listView) {
    FeedSource feedSource = new FeedSource(this.activity);
    feedSource.setOptions(this.feedConfig.getSourceOptions());
    FeedRendererFactory rendererFactory = FeedRendererFactory.create(this.activity, this.videoStore, this.bitmapLoader);
    VideoRowRenderer videoRowRenderer = new VideoRowRenderer(this.activity, this.playlistStore, this.prefetcher, this.feedConfig.getRowOptions(this.activity), 8, false);
    AdapterChain adapterChain = new AdapterChain().addSource(feedSource).addRendererFactory(rendererFactory).addRenderer(videoRowRenderer);
    ListAdapter listAdapter = new ListAdapter(this.activity, R.layout.default_video_item, adapterChain);
    // The header is added to the list view before any list items. Its view and ChannelHeader are
    // kept so the profile can be bound into them later.
    Pair header = createHeader(listView);
    this.videosView = ((View)header.first);
    this.videosHeader = ((com.google.android.youtubexrdv.app.ui.ChannelHeader)header.second);
    listView.addHeaderView(this.videosView);
    this.videosAdapter = new GridAdapter(this.activity, listAdapter);
    // The order is left, top, right, bottom. The top padding dimension is reused for the bottom.
    this.videosAdapter.setPadding((int)this.resources.getDimension(R.dimen.row_padding_left), (int)this.resources.getDimension(R.dimen.row_padding_top), (int)this.resources.getDimension(R.dimen.row_padding_right), (int)this.resources.getDimension(R.dimen.row_padding_top));
    // Only videosAdapter gets its column count here if the events list has not been built yet.
    updateColumns();
    this.videosController = new VideoListController(this.activity, listView, this.videosAdapter, this.requester, this.settings, false, this.navigator, false, VideoPlacements.CHANNEL_UPLOAD, this.analytics, Analytics.VideoCategory.ChannelUploads);
    // Without a profile there is no uploads URI yet. The controller shows loading, and
    // UserProfileCallback calls loadVideos once the profile arrives.
    if (this.profile != null) { 
    	loadVideos();
    } else{
        this.videosController.showLoading();
    }
    // Returns the inner ListAdapter, not the GridAdapter that wraps it.
    return listAdapter;
  }

  /**
   * Precondition: profile and videosController are both non-null. The request is built from the
   * profile's uploadsUri.
   */
  final void loadVideos()
  {
    this.videosController.load(new GDataRequest[] { apiService.getRequestFactory().newUploadsRequest(profile.uploadsUri) });
  }

  @Override
  protected final ItemFactory createSecondListAdapter(PagedListView listView) {
	  
    // Same chain as the uploads list, except that it is wrapped in a ResourceRenderer and uses the
    // event row layout.
    FeedSource feedSource = new FeedSource(this.activity);
    feedSource.setOptions(this.feedConfig.getSourceOptions());
    FeedRendererFactory rendererFactory = FeedRendererFactory.create(this.activity, this.videoStore, this.bitmapLoader);
    VideoRowRenderer videoRowRenderer = new VideoRowRenderer(this.activity, this.playlistStore, this.prefetcher, this.feedConfig.getRowOptions(this.activity), 8, false);
    AdapterChain adapterChain = new AdapterChain().addSource(feedSource).addRendererFactory(rendererFactory).addRenderer(videoRowRenderer);
    ResourceRenderer resourceRenderer = new ResourceRenderer(this.activity.getResources(), adapterChain);
    ListAdapter listAdapter = new ListAdapter(this.activity, R.layout.default_event_item, resourceRenderer);
    Pair header = createHeader(listView);
    this.eventsView = ((View)header.first);
    this.eventsHeader = ((com.google.android.youtubexrdv.app.ui.ChannelHeader)header.second);
    listView.addHeaderView(this.eventsView);
    this.eventsAdapter = new GridAdapter(this.activity, listAdapter);
    this.eventsAdapter.setPadding((int)this.resources.getDimension(R.dimen.row_padding_left), (int)this.resources.getDimension(R.dimen.row_padding_top), (int)this.resources.getDimension(R.dimen.row_padding_right), (int)this.resources.getDimension(R.dimen.row_padding_top));
    updateColumns();
    // Clicks go to ChannelActivityAdapter, which plays or opens each event's target, instead of to
    // a VideoListController.
    this.eventsController = new ChannelActivityAdapter(this, this.activity, listView, this.eventsAdapter, this.apiService, this.settings, true);
    // Mirrors the uploads list: load now if the profile is known, otherwise wait for
    // UserProfileCallback to call loadEvents.
    if (this.profile != null)
        loadEvents();
    else
      this.eventsController.showLoading();
    return listAdapter;
  }

  /**
   * Precondition: profile and eventsController are both non-null. The request is built from the
   * profile's activityUri.
   */
  final void loadEvents() {
    this.eventsController.load( new GDataRequest[] { apiService.getRequestFactory().newActivityRequest(profile.activityUri) });
  }

  /**
   * The header is inflated with attachToRoot false, so the list view can add it as a header
   * itself. The pair holds the view first and its ChannelHeader second, and callers cast both.
   */
  private Pair createHeader(ViewGroup paramViewGroup) {
    View localView = inflater.inflate(R.layout.guide_channel_header, paramViewGroup, false);
    com.google.android.youtubexrdv.app.ui.ChannelHeader localChannelHeader = new com.google.android.youtubexrdv.app.ui.ChannelHeader(activity, localView, apiService, videoStore, settings);   
    // An unbound header is bound later by UserProfileCallback.
    if (this.profile != null)
        localChannelHeader.bind(profile);
    return Pair.create(localView, localChannelHeader);
  }

 
  /**
   * Both headers have a subscribe button; the fields keep the one bound last, which is the shown
   * list's (see showUploads and showEvents), so onClick reacts to that one.
   */
  private void bindSubscribeButton(View paramView) {
    this.subscribeButton = paramView.findViewById(R.id.subscribe_button);
    this.subscribeText = ((TextView)paramView.findViewById(R.id.subscribe_text));
    // The text transformation is applied only when the header layout has a subscribe_text view.
    if (this.subscribeText != null)
        this.subscribeText.setTransformationMethod(new TextTransformation(this.activity));
    this.subscribeProgress = ((ProgressBar)paramView.findViewById(R.id.subscribe_progress));
    // Every bound header's button keeps this listener. onClick acts only when the tapped view is
    // the one bound last.
    this.subscribeButton.setOnClickListener(this);
    // Brings the newly bound button up to the helper's current status straight away.
    updateSubscribeButton();
  }

  /**
   * With a profile, only the subscription status is queried again. Without one, the profile
   * request is retried, which is the only path back after UserProfileCallback's empty onError.
   */
  public final void refresh() {
	  if (this.profile != null) {
		  this.subscribeHelper.refreshStatus();
    } else{
      loadProfile();
    }
  }

  void bindToChannelButton(View paramView)
  {
    // Binding waits for the profile because a click navigates to profile.uri. UserProfileCallback
    // calls this again once the profile has loaded.
    if (this.profile != null) {
    	this.toChannelButton = paramView.findViewById(R.id.to_channel);
    	this.toChannelButton.setClickable(true);
    	this.toChannelButton.setOnClickListener(this);
    }
  }

  @Override
  protected final void onFirstListCreated() {
    // Also called directly by UserProfileCallback, which rebinds the uploads header's buttons.
    super.onFirstListCreated();
    bindSubscribeButton(this.videosView);
    bindToChannelButton(this.videosView);
  }

  @Override
  protected final void onSecondListCreated() {
    super.onSecondListCreated();
    bindSubscribeButton(this.eventsView);
    bindToChannelButton(this.eventsView);
  }

  /** The shown list's header holds the buttons that onClick and the status follow. */
  @Override
  protected final void showUploads() {
    super.showUploads();
    bindSubscribeButton(this.videosView);
    bindToChannelButton(this.videosView);
  }

  @Override
  protected final void showEvents() {
    super.showEvents();
    bindSubscribeButton(this.eventsView);
    bindToChannelButton(this.eventsView);
  }

  /**
   * Shows the helper's status on the bound button. SUBSCRIBED and NOT_SUBSCRIBED set color, label
   * and icon, show the text and hide the spinner. WORKING disables clicks and hides the text as
   * INVISIBLE, which keeps its space, while the spinner shows.
   * Each view is null-checked, so a header lacking one is still handled.
   */
  private void updateSubscribeButton() {
    SubscribeHelper.SubscriptionStatus status = this.subscribeHelper.getStatus();
    switch (status){
    // Any status not listed below leaves the views as they are.
    default:
      break;
    case SUBSCRIBED:
      
        if (this.subscribeButton != null)
            this.subscribeButton.setClickable(true);
        if (this.subscribeText != null) {
            this.subscribeText.setTextColor(this.subscribedColor);
            this.subscribeText.setText(R.string.channel_subscribed);
            this.subscribeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_channel_remove, 0, 0, 0);
            this.subscribeText.setVisibility(View.VISIBLE);
        }
        if (this.subscribeProgress != null)
            this.subscribeProgress.setVisibility(View.GONE);
        break;
    case NOT_SUBSCRIBED:
    	 if (this.subscribeButton != null)
    		 this.subscribeButton.setClickable(true);
    	 if (this.subscribeText != null) {
    		 this.subscribeText.setTextColor(this.notSubscribedColor);
    		 this.subscribeText.setText(R.string.subscribe);
    		 this.subscribeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_channel_add, 0, 0, 0);
    		 this.subscribeText.setVisibility(View.VISIBLE);
    	 }
    	 if (this.subscribeProgress != null)
    		 this.subscribeProgress.setVisibility(View.GONE);
    	 break;
    case WORKING:
    	 if (this.subscribeButton != null)
    		 this.subscribeButton.setClickable(false);
    	 if (this.subscribeText != null) {
    		 this.subscribeText.setVisibility(View.INVISIBLE);
    	 }
    	 if (this.subscribeProgress != null) {
    		 this.subscribeProgress.setVisibility(View.VISIBLE);
    	    }
      
    }
    
    
  }

  @Override
  public final void onSubscriptionStatusChanged(SubscribeHelper.SubscriptionStatus paramSubscriptionStatus)
  {
    // Only a change the user started from this layer is passed on to the listener.
    boolean userRequested = false;
    // Only a final status reads and clears the flag. WORKING leaves it set. Example: a click sets
    // it to true, WORKING arrives and keeps it, then SUBSCRIBED reads true, clears it and notifies
    // the listener. A status from refreshStatus without a click finds false and is not forwarded.
    if ((paramSubscriptionStatus == SubscribeHelper.SubscriptionStatus.SUBSCRIBED) || (paramSubscriptionStatus == SubscribeHelper.SubscriptionStatus.NOT_SUBSCRIBED))
    {
      userRequested = this.subscribeRequested;
      this.subscribeRequested = false;
    }
    updateSubscribeButton();
    if ((paramSubscriptionStatus != SubscribeHelper.SubscriptionStatus.WORKING) && (userRequested) && (this.channelListener != null))
    {
      if (paramSubscriptionStatus == SubscribeHelper.SubscriptionStatus.SUBSCRIBED)
        this.channelListener.updateSubscription(this.subscribeHelper.getSubscription());
      else if (paramSubscriptionStatus == SubscribeHelper.SubscriptionStatus.NOT_SUBSCRIBED)
        this.channelListener.onChannelUnsubscribed(this.profile.uri);
    }
  }

  @Override
  public final void onClick(View view) {
    // Compared by identity with the currently bound views, so a tap on a button in the other
    // header matches neither branch and does nothing.
    if (view == this.subscribeButton) {
      this.subscribeRequested = true;
      this.subscribeHelper.toggleSubscription();
    } else if (view == this.toChannelButton) {
      this.navigator.navigateTo(this.profile.uri);
    } 
  }

  @Override
  public final void onConfigurationChanged(Configuration paramConfiguration) {
    super.onConfigurationChanged(paramConfiguration);
    // The column count is a resource value and may differ under the new configuration, so both
    // grids are updated.
    updateColumns();
  }

  private void updateColumns()
  {
    // Both grids always share one column count. Null checks cover a list that has not been built
    // yet.
    int i = this.activity.getResources().getInteger(R.integer.guide_content_num_columns);
    if (this.videosAdapter != null)
        this.videosAdapter.setNumColumns(i);
    if (this.eventsAdapter != null)
        this.eventsAdapter.setNumColumns(i);
  }
}
