/*
 * Runs the tablet watch screen. onViewCreated builds the local player, its overlays, the Director,
 * a second controller overlay for remote playback, the info, related and comments panels and the
 * tabs, so it must run before onStart, which reads the arguments and the activity intent and hands
 * a VideoIterator to the Director. The Director reports back through DirectorListener callbacks,
 * and this class passes each loaded video on to the panels, the menu and the remote overlay. The
 * flags fullscreen, backgrounded and overlayShown combine in maybeSetLowProfile. onStop saves
 * savedPosition and wasStopped, and the next load passes them back to the Director so playback
 * resumes where it stopped.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ShareActionProvider;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.YouTubePlatformUtil;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.AppConfig;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.adapter.AdapterChain;
import com.google.android.youtubexrdv.app.adapter.ListAdapter;
import com.google.android.youtubexrdv.app.adapter.FeedSource;
import com.google.android.youtubexrdv.app.adapter.FeedRendererFactory;
import com.google.android.youtubexrdv.app.compat.ActionBarListener;
import com.google.android.youtubexrdv.app.compat.MenuInflaterHelper;
import com.google.android.youtubexrdv.app.compat.MenuItemWrapper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.compat.SupportActionBar;
import com.google.android.youtubexrdv.app.honeycomb.player.LiveBadgeOverlay;
import com.google.android.youtubexrdv.app.honeycomb.ui.ActionBarMenuHelper;
import com.google.android.youtubexrdv.app.player.PlayerSettingsProvider;
import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.remote.RemoteControlListener;
import com.google.android.youtubexrdv.app.remote.RemoteManager;
import com.google.android.youtubexrdv.app.remote.RemoteControlManager;
import com.google.android.youtubexrdv.app.ui.RemoteOverlayHost;
import com.google.android.youtubexrdv.app.ui.RemoteOverlayManager;
import com.google.android.youtubexrdv.app.ui.ScreenPairingHelper;
import com.google.android.youtubexrdv.app.ui.VideoActionHandler;
import com.google.android.youtubexrdv.app.ui.VideoLoadedCallback;
import com.google.android.youtubexrdv.app.ui.AddCommentPresenter;
import com.google.android.youtubexrdv.app.ui.VideoInfoPanel;
import com.google.android.youtubexrdv.app.ui.RelatedVideosController;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.iterator.VideoIterator;
import com.google.android.youtubexrdv.core.async.iterator.VideoIterators;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.ContentCache;
import com.google.android.youtubexrdv.core.client.MetadataStore;
import com.google.android.youtubexrdv.core.client.ReferrerTracker;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Branding;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.VastAd;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.player.DefaultAdOverlay;
import com.google.android.youtubexrdv.core.player.DefaultAdultContentHelper;
import com.google.android.youtubexrdv.core.player.DefaultBrandingOverlay;
import com.google.android.youtubexrdv.core.player.DefaultControllerOverlay;
import com.google.android.youtubexrdv.core.player.DefaultLiveOverlay;
import com.google.android.youtubexrdv.core.player.DefaultSubtitleOverlay;
import com.google.android.youtubexrdv.core.player.Director;
import com.google.android.youtubexrdv.core.player.DirectorException;
import com.google.android.youtubexrdv.core.player.DirectorListener;
import com.google.android.youtubexrdv.core.player.PlayerController;
import com.google.android.youtubexrdv.core.ui.ControllerOverlayListener;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.ui.PagedListView;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;
import com.google.android.youtubexrdv.core.utils.IntentHelper;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.Util;
import com.google.android.youtubexrdv.core.utils.WatchUri;
import com.google.android.youtubexrdv.coreicecream.ui.IcsSystemUiHelper;
import com.google.android.youtubexrdv.coreicecream.ui.SystemUiHelper;
import com.google.android.youtubexrdv.coreicecream.ui.SystemUiListener;

import java.text.ParseException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the player's Handler.Callback, the Director's listener, the remote session's listener
 * and the click listener for the rating and play/pause buttons, so most of its methods are entry
 * points called by those collaborators.
 */
public final class WatchController extends TabletBaseController
	implements Handler.Callback, View.OnClickListener, ActionBarListener, RemoteControlListener, RemoteOverlayHost,
	LoadCallback, DirectorListener, ControllerOverlayListener, SystemUiListener
{
	Analytics analytics;
	private VideoInfoPanel detailsPanel;
	private AccountSettings accountSettings;
	private ApiService dataManager;
	private Director director;
	/**
	 * Read from the "finish_on_ended" argument in onStart; when true, onStopped closes the
	 * activity even when the iterator simply ran out of videos.
	 */
	private boolean finishOnEnded;
	/**
	 * Restored from saved state in onViewCreated, pushed to the director and remote controls in
	 * onStart, changed by onFullscreenChanged and written back in onSaveInstanceState.
	 */
	private boolean fullscreen;
	/**
	 * True only after a video is loaded that is PLAYABLE and has a watch URI; configureMenu uses
	 * it to show or hide the rating buttons and four menu items.
	 */
	private boolean hasPlayableVideo;
	/**
	 * Set by onBackground and cleared by onForeground; while true, the live badge and low-profile
	 * mode stay off.
	 */
	private boolean backgrounded;
	/**
	 * Set through setOverlayShown and used as one of the gates in maybeSetLowProfile.
	 */
	private boolean overlayShown;
	/**
	 * True between onResume and onPause; onRemoteControlChanged resumes local playback after a
	 * remote disconnects only while it is true.
	 */
	private boolean resumed;
	private LiveBadgeOverlay liveBadge;
	/**
	 * Cached from the last loaded video so that onForeground can show the live badge again without
	 * the Video object.
	 */
	private boolean isLive;
	private ImageButton dislikeButton;
	private ImageButton likeButton;
	private VideoActionHandler menuHandler;
	private UserAuthorizer userAuthorizer;
	private YouTubePlatformUtil platformUtil;
	/**
	 * Holds the playlist iterator that was last handed to the director by loadVideos.
	 */
	private VideoIterator pendingRequest;
	private ReferrerTracker referrerStore;
	private RelatedVideosController relatedVideos;
	private AddCommentPresenter commentsPanel;
	private WatchLayoutHelper layoutHelper;
	PlayerController player;
	RemoteOverlayManager playerControls;
	private ImageButton playPauseButton;
	ScreenPairingHelper screenPairer;
	private SupportActionBar actionBar;
	/**
	 * Built in onVideoLoaded from the video title and owner; until the first video loads it is
	 * null, and onFullscreenChanged passes that value to setTitle.
	 */
	private String fullscreenTitle;
	/**
	 * Playback position captured in onStop; loadVideos uses it as the resume point, and it is 0 on
	 * a fresh start.
	 */
	private int savedPosition;
	/**
	 * True after onStop, or when the controller is rebuilt from saved state; it is passed to every
	 * director start call.
	 */
	private boolean wasStopped;
	private DefaultControllerOverlay controllerOverlay;
	private AppConfig settings;
	private TabHost tabHost;
	private Video video;
	private AudioManager audioManager;
	private AudioNoisyReceiver playbackWatcher;
	/**
	 * Set by the "force_fullscreen" argument; while true, onBackPressed does not leave fullscreen.
	 */
	private boolean forcedFullscreen;
	RemoteManager remoteClient;
	private RemoteControlManager remoteSession;
	private SharedPreferences preferences;
	boolean restoreNeeded;
	private KeyguardManager keyguardManager;
	private SystemUiHelper systemUiController;

	/**
	 * "yt_watch" goes to the base controller together with the shared application, activity,
	 * navigator and saved-state bundle.
	 */
	public WatchController(YouTubeApplication application, Activity activity, Navigator navigator, Bundle bundle)
	{
		super(application, activity, navigator, bundle, "yt_watch");
		backgrounded = false;
		overlayShown = false;
	}

	/**
	 * Builds the arguments for a single video: the id plus the referrer as a string. Both are
	 * null-checked, so a missing value throws here and not later when the screen loads.
	 */
	public static Bundle watchVideoArguments(String videoId, VideoSection referrer)
	{
		Bundle bundle = new Bundle();
		bundle.putString("video_id", Preconditions.checkNotNull(videoId));
		bundle.putString("referrer", Preconditions.checkNotNull(referrer, "referrer cannot be null").toString());
		return bundle;
	}

	/**
	 * Same as watchVideoArguments plus the "authenticate" flag; when it is true, onStart
	 * authenticates the user before loading anything.
	 */
	public static Bundle authenticatedVideoArguments(String videoId, boolean authenticate, VideoSection referrer)
	{
		Bundle bundle = watchVideoArguments(videoId, referrer);
		bundle.putBoolean("authenticate", authenticate);
		return bundle;
	}

	/**
	 * Playlist form: with no "video_id", loadVideos takes the playlist branch and passes
	 * startPosition to VideoIterators.forPlaylist.
	 */
	public static Bundle playlistArguments(Uri playlistUri, int startPosition, boolean authenticate, VideoSection referrer)
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable("playlist_uri", Preconditions.checkNotNull(playlistUri));
		bundle.putInt("playlist_start_position", startPosition);
		bundle.putBoolean("authenticate", authenticate);
		bundle.putString("referrer", Preconditions.checkNotNull(referrer, "referrer cannot be null").toString());
		return bundle;
	}

	/**
	 * onVideoLoaded later reads "unfavorite_uri" from the activity intent and gives it to the menu
	 * handler together with the video.
	 */
	public static Bundle unfavoriteArguments(String videoId, Uri unfavoriteUri, VideoSection referrer)
	{
		Bundle bundle = new Bundle();
		bundle.putString("video_id", videoId);
		bundle.putParcelable("unfavorite_uri", Preconditions.checkNotNull(unfavoriteUri));
		bundle.putString("referrer", Preconditions.checkNotNull(referrer, "referrer cannot be null").toString());
		return bundle;
	}

	@Override
	protected final int getLayoutResId()
	{
		return R.layout.watch_controller;
	}

	/**
	 * The construction order matters: the layout helper must exist before the player, which uses
	 * its video view. The overlays must exist before Director.create, which receives them. Both
	 * the director and the remote overlay must exist before the system UI helper, which collects
	 * their interactive views.
	 */
	@Override
	protected final void onViewCreated(View view, Bundle bundle)
	{
		super.onViewCreated(view, bundle);
		activity.setTitle(R.string.title_watch);
		actionBar = SupportActionBar.create(activity);
		actionBar.addListener(this);
		settings = application.getConfig();
		// Screen density lets the layout helper size the player; the first layout follows the
		// current orientation.
		layoutHelper = new WatchLayoutHelper(this, view, activity.getResources().getDisplayMetrics().density);
		layoutHelper.applyOrientation(isLandscape());
		// The player renders into the video view owned by layoutHelper, so this line depends on
		// the helper created just above.
		player = new PlayerController(activity, layoutHelper.playerView.getVideoView(), new PlayerSettingsProvider(application, settings, application.getBitmapLoader()));
		player.applySettings(settings.getPlayerSettings());
		dataManager = application.getApiService();
		VideoStore videoStore = application.getVideoStore();
		referrerStore = application.getReferrerStore();
		ContentCache feedCache = application.getFeedCache();
		MetadataStore listStore = application.getListStore();
		application.getRequestFactory();
		BitmapLoader bitmapLoader = application.getBitmapLoader();
		application.getUiEventHub();
		userAuthorizer = application.getUserAuthorizer();
		preferences = application.getPreferences();
		platformUtil = application.getPlatformUtil();
		analytics = application.getAnalytics();
		accountSettings = application.getAccountSettings();
		liveBadge = new LiveBadgeOverlay(activity);
		layoutHelper.playerView.addView(liveBadge);
		DefaultAdultContentHelper helper = new DefaultAdultContentHelper(activity, preferences, userAuthorizer, dataManager);
		controllerOverlay = new DefaultControllerOverlay(activity, analytics);
		DefaultAdOverlay adOverlay = new DefaultAdOverlay(activity, controllerOverlay.getControlsView());
		controllerOverlay.setShowFullscreenInPortrait(true);
		DefaultBrandingOverlay brandingOverlay = new DefaultBrandingOverlay(activity);
		DefaultLiveOverlay liveOverlay = new DefaultLiveOverlay(activity);
		DefaultSubtitleOverlay subtitleOverlay = new DefaultSubtitleOverlay(activity);
		// These same overlay instances are passed to Director.create below, so the view hierarchy
		// and the director share them.
		layoutHelper.playerView.addOverlays(brandingOverlay, subtitleOverlay, controllerOverlay, adOverlay, liveOverlay);
		director = Director.create(player, activity, preferences, dataManager, videoStore, feedCache, referrerStore, listStore, helper, analytics, application.getPlaybackConfig(), this, controllerOverlay, brandingOverlay, adOverlay, liveOverlay, subtitleOverlay, accountSettings, bitmapLoader, application.getAdsClient(), application.getStatsClient());
		// The remote-playback controls get their own overlay that never auto-hides and ignores
		// taps, so they stay on screen while another device plays.
		DefaultControllerOverlay remoteControls = new DefaultControllerOverlay(activity, analytics);
		remoteControls.setAutoHide(false);
		remoteControls.setShowFullscreenInPortrait(true);
		remoteControls.setHideOnTap(false);
		playerControls = RemoteOverlayManager.create(player, activity, videoStore, listStore, analytics, remoteControls, this);
		playerControls.setShowFullscreenInPortrait(activity.getResources().getBoolean(R.bool.show_fullscreen_button_in_portrait));
		layoutHelper.playerView.addView(playerControls.getView());
		// Adds the remote overlay's interactive view to the director's views. For example, 3
		// director views give an array of 4, with the remote view at index 3; the system UI helper
		// receives the whole set.
		View[] controlViews = director.getInteractiveViews();
		View[] allViews = Arrays.copyOf(controlViews, controlViews.length + 1);
		allViews[controlViews.length] = playerControls.getInteractiveView();
		systemUiController = new IcsSystemUiHelper(activity.getWindow(), activity.getActionBar(), layoutHelper.playerView, allViews, this);
		detailsPanel = new VideoInfoPanel(activity, view, analytics, navigator, dataManager, videoStore, this, userAuthorizer, application.getSubscriptionManager(), bitmapLoader);
		FeedSource feedSource = new FeedSource(activity);
		FeedRendererFactory rendererFactory = FeedRendererFactory.create(activity, videoStore, bitmapLoader);
		AdapterChain adapterChain = (new AdapterChain()).add(feedSource).add(rendererFactory);
		ListAdapter listAdapter = new ListAdapter(activity, R.layout.video_item, adapterChain);
		relatedVideos = new RelatedVideosController(activity, (ListPresenter)view.findViewById(R.id.related), listAdapter, navigator, dataManager.getRelatedVideosRequester(), userAuthorizer, dataManager.getRequestFactory(), analytics, accountSettings);
		commentsPanel = new AddCommentPresenter(activity, (PagedListView)view.findViewById(R.id.comments), dataManager, youTubeAuthorizer, application.getConfig(), analytics, accountSettings, false);
		remoteClient = application.getRemoteManager();
		application.getScreenRegistry();
		menuHandler = new VideoActionHandler(activity, dataManager, userAuthorizer, youTubeAuthorizer, application.getConfig(), analytics, detailsPanel, platformUtil, navigator, accountSettings, player);
		ControllerDialogCallback dialogCallback = new ControllerDialogCallback(this);
		screenPairer = new ScreenPairingHelper(activity, application.getRemoteSessionManager(), application.getPairingClient(), application.getScreenRegistry(), remoteClient, analytics, dialogCallback, accountSettings, R.layout.screen_pairing_dialog);
		// A fresh start opens the first tab and leaves fullscreen false; a recreated screen
		// restores both values saved by onSaveInstanceState.
		int selectedTab = 0;
		if (bundle != null)
		{
			selectedTab = bundle.getInt("selected_tab_index");
			fullscreen = bundle.getBoolean("fullscreen", false);
		}

		tabHost = (TabHost)view.findViewById(android.R.id.tabhost);
		// A TabHost found by id, rather than one provided by a TabActivity, needs setup() before
		// addTab can be called.
		tabHost.setup();
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		ViewGroup group = (ViewGroup)view.findViewById(android.R.id.tabcontent);
		int childCount = group.getChildCount();
		// Creates one tab per child of the tab content container. The child's String tag is both
		// the tab spec id and the label text, and the child's view id is the tab content.
		for (int index = 0; index < childCount; index++)
		{
			View childAt = group.getChildAt(index);
			String tag = (String)childAt.getTag();
			TextView tabLabel = (TextView)layoutInflater.inflate(R.layout.tab_watch, tabHost, false);
			tabLabel.setText(tag);
			tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tabLabel).setContent(childAt.getId()));
		}

		tabHost.setCurrentTab(selectedTab);
		hasPlayableVideo = false;
		likeButton = (ImageButton)view.findViewById(R.id.like_button);
		likeButton.setOnClickListener(this);
		dislikeButton = (ImageButton)view.findViewById(R.id.dislike_button);
		dislikeButton.setOnClickListener(this);
		// The rating buttons are handed to the menu handler, which owns what they show.
		menuHandler.setRatingButtons(likeButton, dislikeButton);
		playPauseButton = (ImageButton)view.findViewById(R.id.play_pause_button);
		playPauseButton.setOnClickListener(this);
		// The button stays hidden until handleMessage gets code 2 while no remote control is active.
		playPauseButton.setVisibility(View.INVISIBLE);
		// A Handler built with this callback posts the player's messages to handleMessage on the
		// thread running onViewCreated.
		player.setHandler(new Handler(this));
		audioManager = (AudioManager)activity.getApplicationContext().getSystemService("audio");
		playbackWatcher = new AudioNoisyReceiver(this);
		// onSaveInstanceState always writes "stopped" as true, so any restored bundle yields true
		// and a fresh start yields false.
		wasStopped = bundle != null && bundle.getBoolean("stopped");
		remoteSession = application.getRemoteSessionManager();
		keyguardManager = (KeyguardManager)activity.getSystemService("keyguard");
	}

	/**
	 * Pushes the fullscreen state first so that force_fullscreen can override it. It then sets the
	 * referrer and starts loading, either directly or after authentication through
	 * onUserAuthenticated. Audio focus, the noisy-audio receiver and the remote listener
	 * registered here are released in onStop.
	 */
	@Override
	protected final void onStart()
	{
		super.onStart();
		Bundle arguments = getArguments();
		boolean authenticate = arguments.getBoolean("authenticate", false);
		director.setFullscreen(fullscreen);
		playerControls.setFullscreen(fullscreen);
		// Forced fullscreen turns off the toggle and locks the sensor to landscape for the whole
		// session.
		if (arguments.getBoolean("force_fullscreen"))
		{
			forcedFullscreen = true;
			director.setFullscreenToggleEnabled(false);
			director.setFullscreen(true);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		finishOnEnded = arguments.getBoolean("finish_on_ended");
		String referrer = arguments.getString("referrer");
		// An explicit referrer wins; a voice-search intent with no referrer falls back to the
		// VOICE_SEARCH placement; otherwise the store is left as it was.
		if (!TextUtils.isEmpty(referrer))
		{
			referrerStore.setReferrer(referrer);
		} else if ("android.media.action.MEDIA_PLAY_FROM_SEARCH".equals(activity.getIntent().getAction()))
		{
			referrerStore.setReferrer(VideoPlacements.VOICE_SEARCH.toString());
		}

		if (authenticate)
		{
			// The authorizer calls back onUserAuthenticated, which loads with the auth, or
			// onAuthError, which closes the screen.
			userAuthorizer.authenticate(activity, this);
		} else
		{
			loadFromIntent(activity.getIntent(), null);
		}
		// Requested with no listener; onStop gives focus back with the same null listener.
		audioManager.requestAudioFocus(null, AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.AUDIOFOCUS_GAIN);
		playbackWatcher.register();
		remoteSession.addListener(this);
	}

	/**
	 * A voice-search intent with a non-empty query runs an all-time search and hands the result
	 * page to PlaylistPageCallback with the intent and auth, then returns, so the other extras are
	 * ignored. An empty query falls through to the normal extras.
	 */
	void loadFromIntent(Intent intent, UserAuth auth)
	{
		if ("android.media.action.MEDIA_PLAY_FROM_SEARCH".equals(intent.getAction()))
		{
			String query = intent.getStringExtra("query");
			if (!TextUtils.isEmpty(query))
			{
				dataManager.getVideoListRequester().load(dataManager.getRequestFactory().searchRequest(query, GDataRequestFactory.TimeFilter.ALL_TIME), ActivityCallback.create(activity, new PlaylistPageCallback(this, intent, auth)));
				return;
			}
		}
		Uri data = intent.getData();
		String videoId = intent.getStringExtra("video_id");
		Uri playlistUri = (Uri)intent.getParcelableExtra("playlist_uri");
		int startPosition = intent.getIntExtra("playlist_start_position", 0);
		String artistId = intent.getStringExtra("artist_id");
		// A single video id is wrapped in a list so that loadVideos handles one id and many ids
		// the same way; an empty id leaves the list null.
		List videoIds = null;
		if (!TextUtils.isEmpty(videoId))
		{
			videoIds = new LinkedList();
			videoIds.add(videoId);
		}
		loadVideos(auth, data, videoIds, playlistUri, startPosition, artistId);
	}

	/**
	 * The sources are checked in this order: video ids, then playlist URI, then the data URI,
	 * which is used only when artistId is null. With an artist id and no ids or playlist, nothing
	 * starts. For example, ids ["a"] start video "a" even if a playlist URI is also present.
	 */
	final void loadVideos(UserAuth auth, Uri dataUri, List videoIds, Uri playlistUri, int startPosition, String artistId)
	{
		if (videoIds == null || videoIds.isEmpty())
		{
			if (playlistUri != null)
			{
				// The iterator is kept in pendingRequest before the director starts from it,
				// resuming at savedPosition after a stop.
				pendingRequest = VideoIterators.forPlaylist(dataManager, playlistUri, auth, startPosition);
				director.start(pendingRequest, auth, wasStopped, savedPosition);
			} else if (artistId == null)
			{
				if (dataUri != null)
				{
					WatchUri parsed = IntentHelper.parseWatchUri(dataUri);
					if (parsed != null)
					{
						int position;
						// A saved position wins over the URI's start time. With savedPosition 0
						// and a URI start of 30, playback starts at 30; after a stop saved at 75,
						// it starts at 75.
						if (savedPosition > 0)
						{
							position = savedPosition;
						} else
						{
							position = parsed.startTime;
						}
						// One parsed id uses a single-video iterator; several ids use a list
						// iterator from index 0. In both cases the URI's playlist index goes to
						// startAt.
						if (parsed.videoIds.size() == 1)
						{
							director.startAt(VideoIterators.forVideo(dataManager, parsed.videoIds.get(0), auth), wasStopped, position, parsed.playlistIndex);
						} else
						{
							director.startAt(VideoIterators.forVideoList(dataManager, parsed.videoIds, auth, 0), wasStopped, position, parsed.playlistIndex);
						}
						// The pairing helper gets the first id so that pairing can refer to the
						// video being watched.
						screenPairer.setVideoId(parsed.videoIds.get(0));
					} else
					{
						L.warn("invalid intercepted URI");
					}
				} else
				{
					L.warn("invalid arguments format");
				}
			}
		} else
		{
			VideoIterator request;
			// Only the single-id path tells the pairing helper which video is playing; a multi-id
			// list starts without setting it.
			if (videoIds.size() == 1)
			{
				String videoId = (String)videoIds.get(0);
				screenPairer.setVideoId(videoId);
				request = VideoIterators.forVideo(dataManager, (String)videoIds.get(0), auth);
			} else
			{
				request = VideoIterators.forVideoList(dataManager, videoIds, auth, 0);
			}
			director.start(request, auth, wasStopped, savedPosition);
		}
	}

	/**
	 * Parses the new intent's URI; a parse failure is logged and the intent is dropped. When the
	 * remote overlay has no video, or a different one than the URI's first id, a new watch
	 * activity opens with the EXTERNAL_URL placement; the same video is ignored.
	 */
	protected final void onNewIntent(Intent intent)
	{
		WatchUri parsedUrl;
		try
		{
			parsedUrl = WatchUri.parse(intent.getData());
		} catch (ParseException exception)
		{
			L.error("invalid intercepted URI", exception);
			return;
		}
		if (playerControls.getVideoId() == null || !playerControls.getVideoId().equals(parsedUrl.videoIds.get(0)))
		{
			activity.startActivity(WatchActivity.createIntent(activity, parsedUrl.videoIds.get(0), VideoPlacements.EXTERNAL_URL));
		}
	}

	/**
	 * Continues the authenticate path started in onStart, loading the same intent with the
	 * obtained auth.
	 */
	@Override
	public final void onUserAuthenticated(UserAuth auth)
	{
		loadFromIntent(activity.getIntent(), auth);
	}

	/**
	 * Without auth the requested content cannot be loaded, so the screen closes.
	 */
	@Override
	public final void onAuthError(String message, Exception e)
	{
		L.error("error authenticating for playlist request", e);
		activity.finish();
	}

	@Override
	public final void onRequestFinish()
	{
		activity.finish();
	}

	/**
	 * "stopped" is written as true unconditionally, so a recreated controller always starts its
	 * director in the stopped-resume mode.
	 */
	@Override
	protected final void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		bundle.putInt("selected_tab_index", tabHost.getCurrentTab());
		bundle.putBoolean("fullscreen", fullscreen);
		bundle.putBoolean("stopped", true);
	}

	/**
	 * From Ice Cream Sandwich on, sharing goes through the ShareActionProvider, and it is wired
	 * only when a provider exists and a video is loaded. Below that version, handleMenuAction
	 * calls menuHandler.share instead.
	 */
	@Override
	protected final void configureActionBar(OptionsMenuWrapper menu, MenuInflaterHelper inflater)
	{
		super.configureActionBar(menu, inflater);
		inflater.inflate(R.menu.watch_menu, menu);
		if (Util.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			ShareActionProvider provider = (ShareActionProvider)menu.findItem(R.id.menu_share).getActionProvider();
			if (provider != null && video != null)
			{
				provider.setShareIntent(IntentHelper.createShareIntent(activity, video));
				provider.setOnShareTargetSelectedListener(new ShareTargetListener(this));
			}
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the rating buttons' space in the layout while no playable
	 * video is loaded.
	 */
	@Override
	protected final void configureMenu(OptionsMenuWrapper menu)
	{
		int selectedVisibility = View.VISIBLE;
		super.configureMenu(menu);
		// Share goes in the bar only in landscape or on a large screen.
		menu.findItem(R.id.menu_share).setShowAsAction(!isLandscape() && !Util.isLargeScreen(activity) ? MenuItem.SHOW_AS_ACTION_NEVER : MenuItem.SHOW_AS_ACTION_ALWAYS);
		if (!hasPlayableVideo)
		{
			selectedVisibility = View.INVISIBLE;
		}
		likeButton.setVisibility(selectedVisibility);
		dislikeButton.setVisibility(selectedVisibility);
		menu.findItem(R.id.menu_add_to).setVisible(hasPlayableVideo);
		menu.findItem(R.id.menu_share).setVisible(hasPlayableVideo);
		menu.findItem(R.id.menu_flag).setVisible(hasPlayableVideo);
		menu.findItem(R.id.menu_copyurl).setVisible(hasPlayableVideo);
	}

	/**
	 * Clears the current video from every consumer so that nothing from the previous video stays
	 * on screen while the next one loads.
	 */
	@Override
	public final void onReset()
	{
		video = null;
		hasPlayableVideo = false;
		activity.invalidateOptionsMenu();
		menuHandler.setVideo(null, null);
		detailsPanel.clear();
		relatedVideos.resetVideo();
		commentsPanel.clearVideo();
	}

	/**
	 * Passes the video to the menu handler, the info panel, the related list, the comments and the
	 * remote overlay. The fullscreen title is applied now only when already fullscreen; otherwise
	 * onFullscreenChanged applies it on entry.
	 */
	@Override
	public final void onVideoLoaded(Video video)
	{
		this.video = video;
		fullscreenTitle = activity.getString(R.string.title_fullscreen_watch, video.title, video.ownerDisplayName);
		if (fullscreen)
		{
			actionBar.setTitle(fullscreenTitle);
		}
		hasPlayableVideo = video != null && video.state == Video.State.PLAYABLE && video.watchUri != null;
		activity.invalidateOptionsMenu();
		menuHandler.setVideo(video, (Uri)activity.getIntent().getParcelableExtra("unfavorite_uri"));
		activity.invalidateOptionsMenu();
		detailsPanel.setVideo(video);
		relatedVideos.setVideo(video);
		commentsPanel.setVideo(video);
		playerControls.setVideo(video);
		// The live badge shows for a live video unless a menu covers the player; onBackground hides
		// it and onForeground shows it again.
		liveBadge.hide();
		isLive = video.isLive();
		if (isLive && !backgrounded)
		{
			liveBadge.show();
		}
		// The authorizer runs VideoLoadedCallback for the loaded video.
		userAuthorizer.authorize(new VideoLoadedCallback(video, activity, dataManager, accountSettings));
	}

	/**
	 * Only REQUEST_FAILED errors are shown, in both the info panel and the remote overlay; other
	 * reasons are ignored here.
	 */
	@Override
	public final void onDirectorError(DirectorException e)
	{
		if (e.reason == DirectorException.ErrorReason.REQUEST_FAILED)
		{
			detailsPanel.showError(e.getMessage());
			playerControls.setErrorMessage(e.getMessage());
		}
	}

	/**
	 * Turns off the director's autoplay.
	 */
	@Override
	public final void showPlayer()
	{
		director.setAutoplay(false);
	}

	/**
	 * With a remote control present, its overlay is attached and local playback pauses; without
	 * one, the remote overlay is detached and the local play/pause button is hidden until the
	 * player reports playing.
	 */
	@Override
	protected final void onResume()
	{
		super.onResume();
		RemoteControl control = application.getRemoteControl();
		if (control != null)
		{
			playerControls.attachRemote(control);
			// The remote screen plays the video, so the local playback waits, also for a video
			// that is still loading.
			director.pause();
		} else
		{
			playerControls.detachRemote();
			playPauseButton.setVisibility(View.INVISIBLE);
		}
		playerControls.resume();
		resumed = true;
	}

	/**
	 * Stops the director and the remote overlay before the base class pauses; resumed goes false
	 * so that a later remote disconnect does not restart playback.
	 */
	@Override
	protected final void onPause()
	{
		playerControls.pause();
		director.stop();
		screenPairer.onPause();
		resumed = false;
		super.onPause();
	}

	/**
	 * Undoes the registrations made in onStart. It also records the playback position and marks
	 * the session stopped, so the next load resumes there.
	 */
	@Override
	protected final void onStop()
	{
		audioManager.abandonAudioFocus(null);
		playbackWatcher.unregister();
		relatedVideos.resetVideo();
		commentsPanel.clearVideo();
		systemUiController.setLowProfile(false);
		savedPosition = director.getPlaybackPosition();
		wasStopped = true;
		remoteSession.removeListener(this);
		super.onStop();
	}

	/**
	 * The director is released after the base class is destroyed, and the action bar listener
	 * added in onViewCreated is removed.
	 */
	@Override
	protected final void onDestroy()
	{
		super.onDestroy();
		director.release();
		actionBar.removeListener(this);
	}

	/**
	 * Routes dialog ids: four go to the menu handler and 1027 to the pairing helper. 1011 builds
	 * the pairing dialog around the helper's pairing view, with show and dismiss listeners that
	 * hold this controller. Unknown ids go to the base class.
	 */
	@Override
	protected final Dialog onCreateDialog(int id, Bundle bundle)
	{
		Dialog dialog;
		switch (id)
		{
			case 1005:
			case 1012:
			case 1015:
			case 1023:
				dialog = menuHandler.buildDialog(id);
				break;
			case 1011:
				dialog = new Dialog(activity);
				dialog.setContentView(screenPairer.getPairingView());
				dialog.setTitle(R.string.add_screen);
				// The window resizes for the keyboard and the keyboard does not open on show.
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				dialog.setOnShowListener(new PlaybackOnShowListener(this));
				dialog.setOnDismissListener(new ResumeOnDismissListener(this));
				break;
			case 1027:
				dialog = screenPairer.createDialog(id);
				break;
			default:
				dialog = super.onCreateDialog(id, bundle);
				break;
		}
		return dialog;
	}

	/**
	 * Unknown items go to the base class. On Ice Cream Sandwich and later the share item is still
	 * reported as handled, because the share provider acts on it.
	 */
	@Override
	protected final boolean handleMenuAction(MenuItemWrapper item)
	{
		boolean handled = true;
		switch (item.getItemId())
		{
			case R.id.menu_add_youtube_tv:
				menuHandler.addToYouTubeTv();
				break;
			case R.id.menu_add_to:
				menuHandler.addTo();
				break;
			case R.id.menu_share:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				{
					menuHandler.share();
				}
				break;
			case R.id.menu_copyurl:
				menuHandler.copyUrl();
				break;
			case R.id.menu_flag:
				menuHandler.flag();
				break;
			default:
				handled = super.handleMenuAction(item);
				break;
		}
		return handled;
	}

	/**
	 * Rating clicks go to the menu handler; the play/pause button toggles the director.
	 */
	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
			default:
				break;
			case R.id.like_button:
				menuHandler.like();
				break;
			case R.id.dislike_button:
				menuHandler.dislike();
				break;
			case R.id.play_pause_button:
				director.togglePlayPause();
				break;
		}
	}

	private boolean isLandscape()
	{
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Fullscreen always takes the fullscreen layout; otherwise the layout follows the given
	 * orientation. The menu is then rebuilt for the new layout.
	 */
	public final void updateFullscreenLayout(boolean landscape)
	{
		if (fullscreen)
		{
			layoutHelper.enterFullscreen();
		} else
		{
			layoutHelper.applyOrientation(landscape);
		}
		activity.invalidateOptionsMenu();
	}

	/**
	 * First switches the window flags, title, action bar and search mode, then the orientation and
	 * layout. Entering fullscreen in portrait requests landscape but leaves the layout alone;
	 * enterFullscreen runs only if already landscape. Remote controls are told last.
	 */
	@Override
	public final void onFullscreenChanged(boolean fullscreen)
	{
		this.fullscreen = fullscreen;
		systemUiController.setFullscreen(fullscreen);
		if (!fullscreen)
		{
			systemUiController.setLowProfile(false);
			// Clears FLAG_FULLSCREEN; the branch below sets it.
			activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.setTitle(R.string.title_watch);
			actionBar.setBackgroundDrawable(null);
			actionBar.show();
			actionBarHelper.setSearchMode(getSearchMode());
		} else
		{
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.setTitle(fullscreenTitle);
			actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.color.dark_transparent));
			actionBarHelper.setSearchMode(ActionBarMenuHelper.SearchMode.DISABLED);
		}
		boolean landscape = isLandscape();
		if (fullscreen)
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			if (landscape)
			{
				layoutHelper.enterFullscreen();
			}
		} else
		{
			// Releases the landscape lock taken on entry.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			layoutHelper.applyOrientation(landscape);
		}
		playerControls.setFullscreen(fullscreen);
	}

	/**
	 * Branding goes to both the info panel and the related list.
	 */
	@Override
	public final void onBrandingLoaded(Branding branding)
	{
		detailsPanel.setBranding(branding);
		relatedVideos.loadBranding(branding);
	}

	/**
	 * Low profile goes off while an ad starts, and maybeSetLowProfile will not turn it back on
	 * while the director is playing an ad.
	 */
	@Override
	public final void onAdStarted(VastAd ad)
	{
		systemUiController.setLowProfile(false);
	}

	/**
	 * Left empty; this screen updates its panels in onVideoLoaded.
	 */
	@Override
	public final void onVideoChanged(Video video)
	{
	}

	/**
	 * AUTOPLAY_DENIED shows a toast and closes the screen. ITERATOR_FINISHED closes it only when
	 * finishOnEnded is set. Any other reason closes it.
	 */
	@Override
	public final void onStopped(Director.StopReason reason)
	{
		if (reason == Director.StopReason.AUTOPLAY_DENIED)
		{
			Util.showToast(activity, R.string.autoplay_restriction, Toast.LENGTH_LONG);
			activity.finish();
		} else if (reason != Director.StopReason.ITERATOR_FINISHED || finishOnEnded)
		{
			activity.finish();
		}
	}

	/**
	 * Records whether the overlay is shown, then rechecks low profile; hiding the overlay can
	 * enable low profile, but showing it does not turn low profile off here.
	 */
	@Override
	public final void setOverlayShown(boolean shown)
	{
		overlayShown = shown;
		maybeSetLowProfile();
	}

	/**
	 * Shows the live badge again for live videos and rechecks low profile.
	 */
	@Override
	public final void onForeground()
	{
		backgrounded = false;
		if (isLive)
		{
			liveBadge.show();
		}
		maybeSetLowProfile();
	}

	/**
	 * In fullscreen, the system bars come back and the action bar is hidden; outside fullscreen,
	 * only the flag and the badge change.
	 */
	@Override
	public final void onBackground()
	{
		backgrounded = true;
		liveBadge.hide();
		if (fullscreen)
		{
			systemUiController.setLowProfile(false);
			actionBar.hide();
		}
	}

	/**
	 * Turns low profile on only when fullscreen, in the foreground, with no overlay shown, no
	 * remote playback and no ad playing. It never turns low profile off; other callers do that.
	 */
	private void maybeSetLowProfile()
	{
		if (fullscreen && !backgrounded && !overlayShown && !playerControls.isRemotePlaying() && !director.isPlayingAd())
		{
			systemUiController.setLowProfile(true);
		}
	}

	/**
	 * Returns false when not fullscreen or when fullscreen is forced, so the caller applies its
	 * default back handling; otherwise back only leaves fullscreen.
	 */
	@Override
	public final boolean onBackPressed()
	{
		boolean handled = false;
		if (fullscreen && !forcedFullscreen)
		{
			director.setFullscreen(false);
			handled = true;
		}
		return handled;
	}

	/**
	 * Code 2 sets the pause icon and shows the button only when no remote control is active. Code
	 * 3 sets the play icon. Codes 4, 8 and 9 hide the button. Any other code returns false, so it
	 * is left unhandled.
	 */
	@Override
	public final boolean handleMessage(Message message)
	{
		boolean handled = true;
		switch (message.what)
		{
			default:
				handled = false;
				break;
			case 2:
				playPauseButton.setImageResource(R.drawable.ic_pause);
				if (remoteSession.getActiveRemoteControl() == null)
				{
					playPauseButton.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				playPauseButton.setImageResource(R.drawable.ic_play);
				break;
			case 4:
			case 8:
			case 9:
				playPauseButton.setVisibility(View.INVISIBLE);
				break;
		}
		return handled;
	}

	/**
	 * Controls are shown on request only in fullscreen.
	 */
	@Override
	public final void showControllerOverlay()
	{
		if (fullscreen)
		{
			controllerOverlay.showControls();
		}
	}

	/**
	 * The pairing helper sees the result first; the base class gets it only if the helper does not
	 * handle it.
	 */
	@Override
	public final boolean onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		return screenPairer.handleActivityResult(requestCode, resultCode, intent) ? true : super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * When a remote drops while attached, local playback takes over at the remote's position, but
	 * only if the screen is resumed and not behind the lock screen; the overlay is detached either
	 * way. A new remote hides the local button, attaches and pauses local playback.
	 */
	@Override
	public final void onRemoteControlChanged(RemoteControl control)
	{
		super.onRemoteControlChanged(control);
		if (control == null)
		{
			if (playerControls.isRemoteAttached())
			{
				if (resumed && !keyguardManager.inKeyguardRestrictedInputMode())
				{
					director.seekTo(playerControls.getRemotePosition());
					director.play();
				}
				playerControls.detachRemote();
			}
		} else
		{
			playPauseButton.setVisibility(View.INVISIBLE);
			playerControls.attachRemote(control);
			director.pause();
		}
	}

	@Override
	public final String getCurrentVideoId()
	{
		return director.getPlayingVideoId();
	}

	/**
	 * While a remote is playing, the position comes from the remote overlay; otherwise it comes
	 * from the local director.
	 */
	@Override
	public final int getCurrentPosition()
	{
		return playerControls.isRemotePlaying() ? playerControls.getRemotePosition() : director.getPlaybackPosition();
	}

}
