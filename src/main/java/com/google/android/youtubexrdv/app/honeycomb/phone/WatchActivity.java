/*
 * Plays a video, a list of videos, a playlist, an artist bundle or a search result, chosen from
 * the launching intent, and shows a details list, a status area and a remote-screen overlay around
 * the player. onCreate builds the player controller, the overlays, the director and the remote
 * overlay manager. Each onStart registers receivers, sets the referrer and calls dispatchIntent,
 * which may authenticate first and then routes the intent through loadFromIntent to startPlayback
 * or to asynchronous callbacks. Director, remote and system UI callbacks then update the title,
 * the menu, the status views and the system UI. onStop saves the playback position and the stopped
 * flag, and the next startPlayback hands both back to the director.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.Styleables;
import com.google.android.youtubexrdv.app.AppConfig;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.YouTubePlatformUtil;
import com.google.android.youtubexrdv.app.compat.ActionBarListener;
import com.google.android.youtubexrdv.app.compat.MenuItemWrapper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.compat.SupportActionBar;
import com.google.android.youtubexrdv.app.compat.SystemUiHelpers;
import com.google.android.youtubexrdv.app.honeycomb.DirectorBinder;
import com.google.android.youtubexrdv.app.honeycomb.player.LiveBadgeOverlay;
import com.google.android.youtubexrdv.app.honeycomb.ui.ActionBarMenuHelper;
import com.google.android.youtubexrdv.app.honeycomb.ui.ActionBarMenuListener;
import com.google.android.youtubexrdv.app.player.PlayerSettingsProvider;
import com.google.android.youtubexrdv.app.plusone.PlusOneClient;
import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.remote.RemoteControlListener;
import com.google.android.youtubexrdv.app.remote.RemoteControlManager;
import com.google.android.youtubexrdv.app.remote.RemoteManager;
import com.google.android.youtubexrdv.app.remote.SsdpClient;
import com.google.android.youtubexrdv.app.ui.RemoteOverlayHost;
import com.google.android.youtubexrdv.app.ui.RemoteOverlayListener;
import com.google.android.youtubexrdv.app.ui.RemoteOverlayManager;
import com.google.android.youtubexrdv.app.ui.StatusListener;
import com.google.android.youtubexrdv.app.ui.VideoDetailPresenter;
import com.google.android.youtubexrdv.app.ui.YouTubeAdOverlay;
import com.google.android.youtubexrdv.app.ui.VideoActionHandler;
import com.google.android.youtubexrdv.app.ui.VideoLoadedCallback;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.adapter.CompositeAdapter;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.async.iterator.VideoIterator;
import com.google.android.youtubexrdv.core.async.iterator.VideoIterators;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.ContentCache;
import com.google.android.youtubexrdv.core.client.MetadataStore;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.ReferrerTracker;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Branding;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.VastAd;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.player.AdOverlay;
import com.google.android.youtubexrdv.core.player.DefaultAdultContentHelper;
import com.google.android.youtubexrdv.core.player.DefaultBrandingOverlay;
import com.google.android.youtubexrdv.core.player.DefaultControllerOverlay;
import com.google.android.youtubexrdv.core.player.DefaultLiveOverlay;
import com.google.android.youtubexrdv.core.player.DefaultSubtitleOverlay;
import com.google.android.youtubexrdv.core.player.Director;
import com.google.android.youtubexrdv.core.player.DirectorException;
import com.google.android.youtubexrdv.core.player.DirectorListener;
import com.google.android.youtubexrdv.core.player.PlayerController;
import com.google.android.youtubexrdv.core.player.PlayerView;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;
import com.google.android.youtubexrdv.core.utils.DeviceOrientationHelper;
import com.google.android.youtubexrdv.core.utils.DockListener;
import com.google.android.youtubexrdv.core.utils.DockReceiver;
import com.google.android.youtubexrdv.core.utils.HdmiListener;
import com.google.android.youtubexrdv.core.utils.HdmiReceiver;
import com.google.android.youtubexrdv.core.utils.IntentHelper;
import com.google.android.youtubexrdv.core.utils.OrientationListener;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.Util;
import com.google.android.youtubexrdv.core.utils.WatchUri;
import com.google.android.youtubexrdv.coreicecream.ui.SystemUiHelper;
import com.google.android.youtubexrdv.coreicecream.ui.SystemUiListener;
import com.google.android.ytremote.model.SsdpId;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity registers itself as the listener for the director, the remote overlay, the remote
 * manager, the dock and HDMI receivers, the orientation helper, the system UI helper and the
 * action bar, so most of its public methods are callbacks from those objects.
 */
public class WatchActivity extends YouTubeActivity implements View.OnClickListener, ActionBarListener, ActionBarMenuListener, RemoteControlListener, RemoteOverlayListener, RemoteOverlayHost, StatusListener, LoadCallback, DirectorListener, OrientationListener, DockListener, HdmiListener, SystemUiListener {
    /**
     * Package-visible so that the menu state can be driven from here; it receives the inflated
     * menu in onCreateMenu and ad, video, remote and suspend events later.
     */
    WatchActionBarMenu actionBarMenu;
    private VolumeListener volumeListener;
    private VideoActionHandler videoActions;
    private AudioManager audioManager;
    private VideoDetailPresenter relatedList;
    private ReferrerTracker referrerTracker;
    /**
     * The overlay the director drives during local playback; updateLockState and refreshControls
     * also act on it directly.
     */
    DefaultControllerOverlay controllerOverlay;
    private AdOverlay adOverlay;
    private DockReceiver dockReceiver;
    private HdmiReceiver hdmiReceiver;
    private ViewGroup statusContainer;
    private ProgressBar loadingIcon;
    private ImageView errorIcon;
    private TextView errorMessage;
    private Button retryButton;
    /**
     * True while the configuration is landscape, or whenever forced fullscreen is set in onStart;
     * on S2 devices onConfigurationChanged always resets it to false.
     */
    private boolean landscape;
    /**
     * Read once in onCreate from the "force_fullscreen" extra; it disables the fullscreen toggle,
     * pins sensor landscape and makes Back finish the activity.
     */
    private boolean forcedFullscreen;
    /**
     * Set by onAdPlaybackChanged; while true, updateFullscreenControl leaves the system UI
     * visible.
     */
    private boolean adPlaying;
    /**
     * True between onSuspend and onSuspendEnd, while a remote screen holds playback; it also
     * blocks hiding the system UI.
     */
    private boolean suspended;
    /**
     * Set by onBackground and cleared by onForeground; it keeps the live badge and the system UI
     * hiding off in between.
     */
    private boolean inBackground;
    /**
     * Passed to the director on every start; it becomes true in onStop and is restored as true in
     * onCreate when a saved state exists.
     */
    private boolean stopped;
    /**
     * The director position captured in onStop; the next startPlayback resumes from it, and for
     * URI starts it wins over the URI start time when it is above zero.
     */
    private int savedPosition;
    /**
     * Gates the video actions in onMenuItemSelected; applyVideo sets it only for a loaded video
     * that supports actions.
     */
    private boolean videoMenuEnabled;
    /**
     * Whether the last loaded video is live, so that onForeground can show the live badge again.
     */
    private boolean live;
    /**
     * Read in onStart from "finish_on_ended"; onStopped finishes after the last video only when
     * this is set.
     */
    private boolean finishOnEnded;
    /**
     * True between onResume and onPause; a lost remote resumes local playback only while this
     * holds.
     */
    private boolean resumed;
    RemoteOverlayManager overlayManager;
    private SystemUiHelper fullscreenHelper;
    private Director director;
    private YouTubeApplication application;
    private AppConfig settings;
    PlayerController playerController;
    private Analytics analytics;
    private PlayerView playerView;
    private ApiService dataSource;
    private PlaylistStore artistLoader;
    private UserAuthorizer userAuthorizer;
    private LiveBadgeOverlay liveBadge;
    private SharedPreferences preferences;
    private YouTubePlatformUtil platformUtil;
    private SsdpClient ssdpClient;
    private KeyguardManager keyguardManager;
    private DeviceOrientationHelper orientationHelper;
    RemoteControlManager remoteManager;
    /**
     * Kept across restarts so that a playlist started again in onStart continues at the entry it
     * had reached.
     */
    private VideoIterator playlistIterator;
    /**
     * Package-visible remote client taken from the application in onCreate.
     */
    RemoteManager remoteHelper;
    private SupportActionBar actionBar;
    private Navigator navigator;
    AccountSettings messenger;
    private NoisyAudioReceiver noisyAudioReceiver;
    /**
     * The loaded video's title, kept so that onVideoChanged can restore it after an ad has
     * replaced the shown title.
     */
    private String title = "";
    /**
     * The title shown in landscape: the video title, or the advertisement string while an ad
     * plays.
     */
    private String currentTitle = "";

    /**
     * Builds the plain single-video intent. The video id and the section go through
     * Preconditions.checkNotNull, and the section is stored as its string form, which onStart
     * hands to the referrer tracker.
     */
    public static Intent createVideoIntent(Context context, String videoId, VideoSection section) {
        return new Intent(context, WatchActivity.class).putExtra("video_id", Preconditions.checkNotNull(videoId)).putExtra("referrer", Preconditions.checkNotNull(section).toString());
    }

    /**
     * Adds the "authenticate" flag, which makes dispatchIntent authenticate the user before
     * anything is loaded.
     */
    public static Intent createAuthenticatedVideoIntent(Context context, String videoId, boolean authenticate, VideoSection section) {
        return createVideoIntent(context, videoId, section).putExtra("authenticate", authenticate);
    }

    /**
     * The "unfavorite_uri" extra is not used for loading; onVideoLoaded and onVideoChanged pass it
     * to the action handler along with the video.
     */
    public static Intent createUnfavoriteVideoIntent(Context context, String videoId, Uri unfavoriteUri, VideoSection section) {
        return new Intent(context, WatchActivity.class).putExtra("video_id", Preconditions.checkNotNull(videoId)).putExtra("unfavorite_uri", Preconditions.checkNotNull(unfavoriteUri)).putExtra("referrer", Preconditions.checkNotNull(section).toString());
    }

    /**
     * An intent with "artist_id" and no search action takes the artist branch of loadFromIntent
     * instead of direct playback.
     */
    public static Intent createArtistIntent(Context context, String artistId, VideoSection section) {
        return new Intent(context, WatchActivity.class).putExtra("artist_id", Preconditions.checkNotNull(artistId)).putExtra("referrer", Preconditions.checkNotNull(section).toString());
    }

    /**
     * The start position is used only for the first start; once a playlist iterator exists,
     * startPlayback replaces it with the iterator's current index.
     */
    public static Intent createPlaylistIntent(Context context, Uri uri, int startPosition, boolean authenticate, VideoSection section) {
        return new Intent(context, WatchActivity.class).putExtra("playlist_uri", Preconditions.checkNotNull(uri)).putExtra("playlist_start_position", startPosition).putExtra("authenticate", authenticate).putExtra("referrer", Preconditions.checkNotNull(section).toString());
    }

    @Override
    protected final void initServices(YouTubeApplication app) {
        super.initServices(app);
        this.userAuthorizer = app.getUserAuthorizer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so that the action bar is laid over the
        // content; applyTopPadding then keeps the content below the bar.
        requestActionBarOverlay();
        super.onCreate(savedInstanceState);
        this.forcedFullscreen = getIntent().getBooleanExtra("force_fullscreen", false);
        // S2 devices get their own layout and skip the top padding; the rest of onCreate branches
        // on the same check.
        setContentView(Util.isS2Device() ? R.layout.s2_watch_activity : R.layout.watch_activity);
        if (!Util.isS2Device()) {
            applyTopPadding(true);
        }
        this.application = (YouTubeApplication) getApplication();
        this.settings = this.application.getConfig();
        this.analytics = this.application.getAnalytics();
        this.preferences = this.application.getPreferences();
        this.messenger = this.application.getAccountSettings();
        BitmapLoader bitmapLoader = this.application.getBitmapLoader();
        this.playerView = ((PlayerView) findViewById(R.id.watch_player));
        // The controller plays into the video view inside the player view, and the director built
        // below drives it.
        this.playerController = new PlayerController(this, this.playerView.getVideoView(), new PlayerSettingsProvider(this.application, this.application.getConfig(), bitmapLoader));
        this.playerController.applySettings(this.settings.getPlayerSettings());
        this.hdmiReceiver = new HdmiReceiver(this, this);
        this.dockReceiver = new DockReceiver(this, this);
        this.actionBar = getSupportActionBar();
        this.dataSource = this.application.getApiService();
        VideoStore videoStore = this.application.getVideoStore();
        this.referrerTracker = this.application.getReferrerTracker();
        ContentCache cache = this.application.getContentCache();
        MetadataStore store = this.application.getMetadataStore();
        this.artistLoader = this.application.getPlaylistStore();
        PlusOneClient plusOneClient = this.application.getPlusOneClient();
        AccountSettings accountSettings = this.application.getAccountSettings();
        this.navigator = getNavigator();
        this.remoteHelper = this.application.getRemoteClient();
        // The live badge is added to the player view directly rather than as an overlay, so that
        // only onVideoLoaded, onForeground and onBackground show or hide it.
        this.liveBadge = new LiveBadgeOverlay(this);
        this.playerView.addView(this.liveBadge);
        DefaultAdultContentHelper adultContentHelper = new DefaultAdultContentHelper(this, this.preferences, this.userAuthorizer, this.dataSource);
        this.controllerOverlay = new DefaultControllerOverlay(this, this.analytics);
        this.controllerOverlay.setShowFullscreenInPortrait(getResources().getBoolean(R.bool.show_fullscreen_button_in_portrait));
        // The ad overlay is built on the controller overlay's controls view, so both share the
        // same controls.
        this.adOverlay = new YouTubeAdOverlay(this, this.analytics, this.controllerOverlay.getControlsView());
        DefaultBrandingOverlay brandingOverlay = new DefaultBrandingOverlay(this);
        DefaultLiveOverlay liveOverlay = new DefaultLiveOverlay(this);
        DefaultSubtitleOverlay subtitleOverlay = new DefaultSubtitleOverlay(this);
        // All five overlays are stacked on the player view, and the director receives the same
        // instances below, so they show what it drives.
        this.playerView.addOverlays(brandingOverlay, subtitleOverlay, this.controllerOverlay, this.adOverlay, liveOverlay);
        // The activity is passed twice, once as context and once as the director listener, which
        // is why the director callbacks below land here.
        this.director = Director.create(this.playerController, this, this.preferences, this.dataSource, videoStore, cache, this.referrerTracker, store, adultContentHelper, this.analytics, this.application.getPlaybackConfig(), this, this.controllerOverlay, brandingOverlay, this.adOverlay, liveOverlay, subtitleOverlay, accountSettings, bitmapLoader, this.application.getAdStatsClient(), this.application.getPlaybackStatsClient());
        // A second controller overlay, separate from the field, for the remote overlay manager; it
        // neither hides on its own nor on a tap, so its controls stay on screen while a remote
        // screen plays.
        DefaultControllerOverlay controllerOverlay = new DefaultControllerOverlay(this, this.analytics);
        controllerOverlay.setAutoHide(false);
        controllerOverlay.setShowFullscreenInPortrait(getResources().getBoolean(R.bool.show_fullscreen_button_in_portrait));
        controllerOverlay.setHideOnTap(false);
        this.overlayManager = RemoteOverlayManager.create(this.playerController, this, videoStore, store, this.analytics, controllerOverlay, this, this);
        this.overlayManager.setShowFullscreenInPortrait(getResources().getBoolean(R.bool.show_fullscreen_button_in_portrait));
        this.playerView.addView(this.overlayManager.getView());
        View[] views = this.director.getInteractiveViews();
        // The director's interactive views are copied into an array one slot longer, and the
        // remote overlay's interactive view fills the last slot; for example, three director views
        // give an array of four. The system UI helper gets all of them.
        views = (View[]) Util.copyOf(views, 1 + views.length);
        views[(views.length - 1)] = this.overlayManager.getInteractiveView();
        this.fullscreenHelper = SystemUiHelpers.create(this, this.playerView, views, this);
        // S2 devices start with the system UI helper enabled and hidden, since
        // onConfigurationChanged never enables it there.
        if (Util.isS2Device()) {
            this.fullscreenHelper.setEnabled(true);
            this.fullscreenHelper.setHidden(true);
        }
        this.platformUtil = this.application.getPlatformUtil();
        this.relatedList = VideoDetailPresenter.create(this, videoStore, this.artistLoader, this.dataSource, plusOneClient, this.analytics, this.navigator, this.userAuthorizer, this.application.getAccountHelper(), this.settings, bitmapLoader, this.application.getPrefetchManager(), this.application.getFeedConfig(), accountSettings, this);
        ListView listView = (ListView) findViewById(R.id.watch_list);
        // The related list is wrapped in a composite adapter holding just that one adapter.
        CompositeAdapter adapter = new CompositeAdapter();
        adapter.addAdapter(this.relatedList);
        listView.setAdapter(adapter);
        this.statusContainer = ((ViewGroup) findViewById(R.id.watch_status_container));
        this.loadingIcon = ((ProgressBar) findViewById(R.id.watch_loading_icon));
        this.errorIcon = ((ImageView) findViewById(R.id.watch_error_icon));
        this.errorMessage = ((TextView) findViewById(R.id.watch_error_message));
        this.retryButton = ((Button) findViewById(R.id.watch_retry_button));
        this.retryButton.setOnClickListener(this);
        // Shows the spinner and hides the related list until showPlayer or showError replaces it.
        showLoadingState();
        this.ssdpClient = this.application.getSsdpClient();
        this.application.initRemoteScanner();
        this.application.initRemotePairing();
        this.ssdpClient = this.application.getSsdpClient();
        // The action handler gets the details presenter and the player controller, and is set on
        // the presenter as well, so actions started from the list and from the menu go through the
        // same handler.
        this.videoActions = new VideoActionHandler(this, this.dataSource, this.userAuthorizer, this.application.getAccountHelper(), this.application.getConfig(), this.analytics, this.relatedList, this.platformUtil, this.navigator, accountSettings, this.playerController);
        this.relatedList.setActionHandler(this.videoActions);
        ActionBarMenuHelper actionBarMenuHelper = getActionBarMenuHelper();
        this.actionBarMenu = new WatchActionBarMenu(actionBarMenuHelper);
        this.noisyAudioReceiver = new NoisyAudioReceiver(this);
        this.volumeListener = new VolumeListener(this);
        // Binds the director to this activity through DirectorBinder before the orientation helper
        // and the listeners below are set up.
        DirectorBinder.bind(this, this.director);
        // The orientation helper exists only off S2 devices; onDestroy, updateLockState,
        // lockSensorOrientation and the sensor branch of requestOrientation check the same
        // condition before using it.
        if (!Util.isS2Device()) {
            this.orientationHelper = new DeviceOrientationHelper(this, this);
        }
        this.audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        this.actionBar.setVisibilityListener(this);
        getActionBarMenuHelper().addMenuListener(this);
        actionBarMenuHelper.setSearchMode(ActionBarMenuHelper.SearchMode.DISABLED);
        this.remoteManager = this.application.getRemoteControlManager();
        // Runs the configuration logic once by hand, so that the player size, padding, action bar
        // and fullscreen state match the starting orientation before any change arrives.
        onConfigurationChanged(getResources().getConfiguration());
        // onSaveInstanceState always writes true, so a recreated activity starts with stopped set
        // and passes it to the director on its first start.
        this.stopped = ((savedInstanceState != null) && (savedInstanceState.getBoolean("stopped")));
        this.keyguardManager = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE));
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = getIntent();
        // Forced fullscreen sets landscape at once and turns the director's fullscreen on with the
        // toggle disabled; updateLockState later decides whether the toggle may come back.
        if (this.forcedFullscreen) {
            this.landscape = true;
            this.director.setFullscreenToggleEnabled(false);
            this.director.setFullscreen(true);
            if (!Util.isS2Device()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        this.finishOnEnded = intent.getBooleanExtra("finish_on_ended", false);
        this.hdmiReceiver.register();
        this.dockReceiver.register();
        String referrer = intent.getStringExtra("referrer");
        // An explicit referrer wins; a play-from-search intent without one is tagged with the
        // search placement, and any other intent leaves the tracker unchanged.
        if (!TextUtils.isEmpty(referrer)) {
            this.referrerTracker.setReferrer(referrer);
        } else if (MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH.equals(intent.getAction())) {
            this.referrerTracker.setReferrer(VideoPlacements.PLAY_FROM_SEARCH.toString());
        }
        this.application.setActivityState(2);
        // Audio focus is requested with no listener and is given up again in onStop.
        this.audioManager.requestAudioFocus(null, AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.AUDIOFOCUS_GAIN);
        this.noisyAudioReceiver.register();
        this.volumeListener.register();
        this.remoteManager.addListener(this);
        dispatchIntent(intent);
    }

    private void dispatchIntent(Intent intent) {
        // With "authenticate" set, loading waits for onAuthenticated, which calls loadFromIntent
        // with the user auth, or for onAuthError, which finishes. Otherwise loading runs at once
        // with a null auth.
        if (intent.getBooleanExtra("authenticate", false)) {
            this.userAuthorizer.authenticate(this, this);
        } else {
            loadFromIntent(intent, null);
        }
    }

    private void loadFromIntent(Intent intent, UserAuth userAuth) {
        // Three routes in order: a play-from-search action runs a search for all time, an
        // "artist_id" extra requests the artist bundle, and anything else goes to startPlayback.
        // The first two finish asynchronously through callbacks wrapped with
        // ActivityCallback.wrap.
        if (MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra("query");
            if (TextUtils.isEmpty(query)) {
                L.warning("empty search query");
                this.messenger.showMessage(R.string.error_generic);
                finish();
            } else {
                this.dataSource.getRequester().load(this.dataSource.getRequestFactory().searchRequest(query, GDataRequestFactory.TimeFilter.ALL_TIME), ActivityCallback.wrap(this, new SearchResultCallback(this, userAuth)));
            }
        } else {
            String artistId = intent.getStringExtra("artist_id");
            // A null artist id means this is not an artist intent, while an empty one is an error;
            // for example, "artist_id" set to "" shows the generic error and finishes.
            if (artistId != null) {
                if (TextUtils.isEmpty(artistId)) {
                    L.warning("empty artistId");
                    this.messenger.showMessage(R.string.error_generic);
                    finish();
                } else {
                    this.artistLoader.requestArtistBundle(artistId, ActivityCallback.wrap(this, new ArtistTapeCallback(this, userAuth)));
                }
            } else {
                Uri uri = intent.getData();
                String videoId = intent.getStringExtra("video_id");
                Uri playlistUri = intent.getParcelableExtra("playlist_uri");
                int startPosition = intent.getIntExtra("playlist_start_position", 0);
                List<String> videoIds = null;
                // The video id list stays null when the extra is absent or empty, which lets
                // startPlayback fall through to the playlist and URI branches.
                if (!TextUtils.isEmpty(videoId)) {
                    videoIds = new LinkedList<>();
                    videoIds.add(videoId);
                }
                startPlayback(userAuth, uri, videoIds, playlistUri, startPosition);
            }
        }
    }

    /**
     * Package-visible and called with an optional auth. The branches take precedence in this
     * order: video ids, then a playlist URI, then a data URI; with none of them, it shows the
     * generic error and finishes.
     */
    void startPlayback(UserAuth userAuth, Uri uri, List<String> videoIds, Uri playlistUri, int startPosition) {
        Intent intent = getIntent();
        boolean hasSavedPosition;
        // On a restart after onStop, the playlist continues at the reached entry; for example, an
        // intent start of 0 with the iterator at index 3 starts the new iterator at 3.
        if (this.playlistIterator != null) {
            startPosition = this.playlistIterator.getCurrentIndex();
        }
        this.application.onPlaybackRequested();
        if ((videoIds != null) && (!videoIds.isEmpty())) {
            this.director.start(buildRequest(videoIds, userAuth), userAuth, this.stopped, this.savedPosition);
        } else if (playlistUri != null) {
            // Only this branch stores an iterator, so the position carry-over above applies to
            // playlists alone.
            this.playlistIterator = VideoIterators.forPlaylist(this.dataSource, playlistUri, userAuth, startPosition);
            this.director.start(this.playlistIterator, userAuth, this.stopped, this.savedPosition);
        } else if (uri != null) {
            WatchUri videoPlaylist = IntentHelper.parseWatchUri(uri);
            if (videoPlaylist != null) {
                // A position saved when the activity stopped wins over the start time in the URI.
                hasSavedPosition = this.savedPosition > 0;
                // For example, a saved position of 42000 starts there, and a saved position of 0
                // starts at the URI's start time; the URI's playlist index is passed on as given.
                this.director.startAt(buildRequest(videoPlaylist.videoIds, userAuth), this.stopped, hasSavedPosition ? this.savedPosition : videoPlaylist.startTime, videoPlaylist.playlistIndex);
                String deviceId = intent.getStringExtra("youtube_tv_uid");
                // A device id extra also connects the SSDP client to that device, with
                // RemoteCallbacks reporting back to this activity.
                if (deviceId != null) {
                    videoPlaylist.videoIds.get(0);
                    SsdpId ssdpId = new SsdpId(deviceId);
                    this.ssdpClient.connect(ssdpId, new RemoteCallbacks(this));
                }
            } else {
                L.warning("invalid intercepted URI");
                this.messenger.showMessage(R.string.error_generic);
                finish();
            }
        } else {
            L.warning("invalid intent format");
            this.messenger.showMessage(R.string.error_generic);
            finish();
        }
    }

    private VideoIterator buildRequest(List<String> videoIds, UserAuth userAuth) {
        // A single id becomes a single-video iterator; two or more become a list iterator starting
        // at index 0.
        return videoIds.size() == 1 ? VideoIterators.forVideo(this.dataSource, videoIds.get(0), userAuth) : VideoIterators.forVideoList(this.dataSource, videoIds, userAuth, 0);
    }

    @Override
    public final void showPlayer() {
        this.statusContainer.setVisibility(View.GONE);
        this.relatedList.setVisible(true);
    }

    @Override
    public final void onAuthenticated(UserAuth userAuth) {
        loadFromIntent(getIntent(), userAuth);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            WatchUri videoPlaylist = WatchUri.parse(intent.getData());
            if (this.overlayManager.getVideoId() == null || !this.overlayManager.getVideoId().equals(videoPlaylist.videoIds.get(0))) {
                startActivity(createVideoIntent(this, videoPlaylist.videoIds.get(0), VideoPlacements.INTERCEPTED_URI));
            }
        } catch (ParseException e) {
            L.error("invalid intercepted URI", e);
            finish();
        }
    }

    @Override
    public final void onMusicInfoUnavailable() {
        // The details keep their artist sections hidden; the screen has nothing more to show.
    }

    @Override
    public final void onClose() {
        finish();
    }

    @Override
    public final void onAuthError(String message, Exception exception) {
        // An authentication failure finishes the activity, since the load it guarded never starts.
        L.error("error authenticating for playlist request", exception);
        finish();
    }

    @Override
    public final boolean onCreateMenu(OptionsMenuWrapper menu) {
        super.onCreateMenu(menu);
        // S2 devices inflate their own menu; the action bar menu keeps the menu and updates it on
        // every prepare call.
        getMenuInflaterHelper().inflate(Util.isS2Device() ? R.menu.s2_watch_menu : R.menu.watch_menu, menu);
        this.actionBarMenu.setMenu(menu);
        return true;
    }

    @Override
    public final boolean onPrepareMenu(OptionsMenuWrapper menu) {
        super.onPrepareMenu(menu);
        this.actionBarMenu.updateMenu();
        return true;
    }

    @Override
    public final boolean onMenuItemSelected(MenuItemWrapper item) {
        boolean success = true;
        if (!this.videoMenuEnabled) {
            success = super.onMenuItemSelected(item);
        } else {
            switch (item.getItemId()) {
                case R.id.menu_add_to:
                case R.id.menu_add_to_overflow:
                    this.videoActions.addTo();
                    break;
                case R.id.menu_share:
                case R.id.menu_share_overflow:
                    this.videoActions.share();
                    break;
                case R.id.menu_flag:
                    this.videoActions.flag();
                    break;
                case R.id.menu_learn_more:
                    this.analytics.trackEvent("LearnMore", "Menu");
                    this.director.openLearnMore();
                    break;
                case R.id.menu_goto_advert:
                    this.analytics.trackEvent("GotoAd", "Menu");
                    this.director.openAdvertiserSite();
                    break;
                case R.id.menu_dislike:
                    this.videoActions.dislike();
                    break;
                case R.id.menu_like:
                    this.videoActions.like();
                    break;
                case R.id.menu_copy_url:
                    this.videoActions.copyUrl();
                    break;
                case R.id.menu_add_youtube_tv:
                    this.videoActions.addToYouTubeTv();
                    break;
                default:
                    success = super.onMenuItemSelected(item);
            }
        }
        return success;
    }

    @Override
    public final void onReset() {
        applyVideo(null, null);
        showLoadingState();
        this.relatedList.clearVideo();
    }

    private void applyVideo(Video video, Uri unfavoriteUri) {
        this.videoActions.setVideo(video, unfavoriteUri);
        // For example, a video for which supportsActions returns false still gets passed to the
        // handler, but its menu actions stay off.
        this.videoMenuEnabled = ((video != null) && (VideoActionHandler.supportsActions(video)));
    }

    @Override
    public final void onVideoLoaded(Video video) {
        this.title = video.title;
        this.currentTitle = this.title;
        if (this.landscape) {
            setTitle(this.currentTitle);
        }
        applyVideo(video, getIntent().getParcelableExtra("unfavorite_uri"));
        this.relatedList.showVideo(video);
        this.overlayManager.setVideo(video);
        // The remote control bar may be absent, so it is checked before the video id is passed on.
        if (getRemoteControlBar() != null) {
            getRemoteControlBar().setWatchedVideoId(video.id);
        }
        this.liveBadge.hide();
        this.live = video.isLive();
        if (this.live && !this.inBackground) {
            this.liveBadge.show();
        }
        // The follow-up for the loaded video runs through runWithAuth, with the data source and
        // the messenger handed to it.
        this.userAuthorizer.runWithAuth(new VideoLoadedCallback(video, this, this.dataSource, this.messenger));
    }

    @Override
    public final void onDirectorError(DirectorException e) {
        if (e.reason == DirectorException.ErrorReason.REQUEST_FAILED) {
            showError(e.getMessage());
            this.overlayManager.setErrorMessage(e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        if (this.director.canRetry()) {
            this.director.retry(false);
        } else {
            showLoadingState();
            dispatchIntent(getIntent());
        }
    }

    @Override
    public void onBackPressed() {
        if (this.forcedFullscreen) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoteControl remoteControl = this.remoteManager.getRemoteControl();
        if (remoteControl != null) {
            this.overlayManager.attachRemote(remoteControl);
            this.actionBarMenu.setRemoteConnected(true);
        } else {
            this.overlayManager.detachRemote();
            this.actionBarMenu.setRemoteConnected(false);
        }
        this.overlayManager.resume();
        this.resumed = true;
    }

    @Override
    protected void onPause() {
        this.director.onPause();
        this.overlayManager.pause();
        this.resumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        this.audioManager.abandonAudioFocus(null);
        this.noisyAudioReceiver.unregister();
        this.volumeListener.unregister();
        this.hdmiReceiver.unregister();
        this.dockReceiver.unregister();
        this.fullscreenHelper.setHidden(false);
        this.remoteManager.removeListener(this);
        this.savedPosition = this.director.getPlaybackPosition();
        this.stopped = true;
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("stopped", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        this.director.release();
        if (!Util.isS2Device()) {
            this.orientationHelper.disable();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On S2 devices the screen is fixed to landscape, but the layout is treated as
        // non-landscape, so the portrait branch below runs with a fixed player height.
        this.landscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (Util.isS2Device()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.landscape = false;
        }
        // Fullscreen follows the orientation: landscape shows the player alone without the related
        // list or top padding, and portrait restores both.
        this.director.setFullscreen(this.landscape);
        this.relatedList.setVisible(this.landscape ? false : true);
        applyTopPadding(!(this.landscape || Util.isS2Device()));
        ViewGroup.LayoutParams target = this.playerView.getLayoutParams();
        if (!Util.isS2Device()) {
            // Off S2, system UI hiding is enabled only in landscape; on S2 it stays enabled from
            // onCreate.
            this.fullscreenHelper.setEnabled(this.landscape);
        }
        if (this.landscape) {
            setTitle(this.currentTitle);
            this.actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.darker_transparent)));
            // Entering landscape may hide the system UI at once if nothing needs it; portrait
            // below always shows it again.
            updateFullscreenControl();
            // In landscape the player fills its parent.
            target.width = ViewGroup.LayoutParams.MATCH_PARENT;
            target.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            if (!Util.isS2Device()) {
                this.fullscreenHelper.setHidden(false);
            }
            // A zero value under the mask clears the fullscreen flag when leaving landscape.
            getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            showNavigationBar();
            this.actionBar.show();
            // S2 gets the same translucent colour as landscape, and other devices get the striped
            // drawable.
            Drawable actionBarBackground = Util.isS2Device() ? new ColorDrawable(getResources().getColor(R.color.darker_transparent)) : getResources().getDrawable(R.drawable.bg_stripes_dark_drawable);
            this.actionBar.setBackgroundDrawable(actionBarBackground);
            // The player takes the display width and about a 16:9 height; for example, a width of
            // 720 gives 720 / 1.777 = 405.18, truncated to 405. S2 overrides the height with a
            // fixed 480.
            target.width = getWindowManager().getDefaultDisplay().getWidth();
            target.height = ((int) (target.width / 1.777f));
            if (Util.isS2Device()) {
                target.height = 480;
            }
        }
        // The remote overlay and the menu learn the new state last, and any open options menu is
        // closed so that it is rebuilt for the new layout.
        this.overlayManager.onConfigurationChanged(newConfig);
        this.actionBarMenu.setLandscape(this.landscape);
        closeOptionsMenu();
    }

    @Override
    public final void onForeground() {
        this.inBackground = false;
        if (this.live) {
            this.liveBadge.show();
        }
        updateFullscreenControl();
    }

    @Override
    public final void onBackground() {
        this.inBackground = true;
        this.liveBadge.hide();
        if ((this.landscape) || (Util.isS2Device())) {
            this.fullscreenHelper.setHidden(false);
        }
    }

    // Hides the system UI only while nothing on screen still needs it.
    private void updateFullscreenControl() {
        // Each condition names a state that still needs the system UI: background, an ad, a
        // suspension, remote playback, or director controls. This method only ever hides; onStop,
        // onBackground, onAdStarted, onFullscreenChanged and portrait show the system UI again.
        if (((this.landscape) || (Util.isS2Device())) && (!this.inBackground) && (!this.adPlaying) && (!this.suspended) && (!this.overlayManager.isRemotePlaying()) && (!this.director.needsControls())) {
            this.fullscreenHelper.setHidden(true);
        }
    }

    @Override
    public final void requestOrientation(boolean landscape) {
        // The sensor-based orientations exist from API 9. Older releases fall back to the fixed
        // landscape and portrait, and only request a change when the target orientation differs
        // from the current one.
        if (Util.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {
            // Forced fullscreen already holds sensor landscape from onStart, and S2 holds fixed
            // landscape, so neither is changed here.
            if ((!this.forcedFullscreen) && (!Util.isS2Device())) {
                setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                this.orientationHelper.enable();
            }
        } else {
            if (this.landscape != landscape) {
                setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            this.orientationHelper.enable();
        }
    }

    @Override
    public final void onBrandingLoaded(Branding branding) {
        this.relatedList.showBranding(branding);
    }

    @Override
    public final void onAdStarted(VastAd ad) {
        this.actionBarMenu.onAdStarted(ad);
        this.currentTitle = getResources().getString(R.string.advertisement);
        if (this.landscape) {
            setTitle(this.currentTitle);
        }
        if (!Util.isS2Device()) {
            this.fullscreenHelper.setHidden(false);
        }
    }

    @Override
    public final void onVideoChanged(Video video) {
        this.actionBarMenu.onVideoChanged(video);
        applyVideo(video, getIntent().getParcelableExtra("unfavorite_uri"));
        this.currentTitle = this.title;
        if (this.landscape) {
            setTitle(this.currentTitle);
        }
    }

    @Override
    public final void onStopped(Director.StopReason stopReason) {
        if (stopReason == Director.StopReason.ITERATOR_FINISHED) {
            if (!this.forcedFullscreen) {
                this.director.setFullscreen(false);
            }
        } else if (stopReason == Director.StopReason.AUTOPLAY_DENIED) {
            Util.showToast(this, R.string.autoplay_restriction, Toast.LENGTH_LONG);
        }
        if ((stopReason != Director.StopReason.ITERATOR_FINISHED) || (this.finishOnEnded)) {
            finish();
        }
    }

    @Override
    protected final Dialog createDialog(int dialogId) {
        // Id 1000 comes from the details presenter, and the four listed ids fall out of the switch
        // to the action handler; any other id returns null from default.
        switch (dialogId) {
            default:
                return null;
            case 1000:
                return this.relatedList.getDialog();
            case 1005:
            case 1012:
            case 1015:
            case 1023:
        }
        return this.videoActions.buildDialog(dialogId);
    }

    private void applyTopPadding(boolean showActionBar) {
        // The top padding equals the action bar height, so that content is not covered by the
        // overlaid bar; without showActionBar it is 0. Honeycomb and later read the platform
        // attribute, and older releases read the support action bar style; a missing value gives
        // 0.
        View watchView = findViewById(R.id.watch);
        int topPadding = 0;
        if (showActionBar) {
            TypedArray actionBarSize;
            if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
                actionBarSize = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            } else {
                actionBarSize = obtainStyledAttributes(R.style.SupportActionBar, Styleables.SUPPORT_ACTION_BAR);
            }
            topPadding = (int) actionBarSize.getDimension(0, 0.0F);
            actionBarSize.recycle();
        }
        watchView.setPadding(0, topPadding, 0, 0);
    }

    @Override
    public final void onAdPlaybackChanged(boolean playing) {
        this.adPlaying = playing;
        updateFullscreenControl();
    }

    @Override
    public final void onSuspend() {
        this.suspended = true;
        // The remote screen plays the video, so the local playback waits, also for a video that
        // is still loading.
        this.director.pause();
        this.actionBarMenu.onSuspend();
    }

    @Override
    public final void onSuspendEnd() {
        this.suspended = false;
        this.actionBarMenu.onSuspendEnd();
        updateFullscreenControl();
    }

    @Override
    public final void onDockChanged() {
        updateLockState();
    }

    @Override
    public final void onHdmiChanged() {
        updateLockState();
        if (this.actionBar.isShowing()) {
            this.actionBar.hide();
            this.actionBar.show();
        }
    }

    // Playback stays in fullscreen while HDMI or a dock is connected.
    private void updateLockState() {
        // The player is locked in fullscreen while HDMI is connected or the device is docked. The
        // fullscreen toggle is enabled only when the player is neither locked nor
        // forced fullscreen.
        boolean locked = (this.hdmiReceiver.isConnected()) || (this.dockReceiver.getDockState() != Intent.EXTRA_DOCK_STATE_UNDOCKED);
        this.director.setFullscreenToggleEnabled(locked ? false : !this.forcedFullscreen ? true : false);
        // The controller overlay gets the same lock state, so its controls match the disabled
        // toggle.
        this.controllerOverlay.setLockedInFullscreen(locked);
        if (locked) {
            if (!Util.isS2Device()) {
                this.orientationHelper.disable();
                // The system picks the orientation while locked. When unlocked, forced fullscreen
                // goes back to sensor landscape.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } else if ((this.forcedFullscreen) && (!Util.isS2Device())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected final String getPageName() {
        return "yt_watch";
    }

    @Override
    public final void onFullscreenChanged(boolean isFullscreen) {
        applyTopPadding(!this.landscape && !Util.isS2Device());
        if (isFullscreen) {
            this.fullscreenHelper.setHidden(false);
        } else {
            updateFullscreenControl();
        }
    }

    @Override
    public final void onControlsHidden() {
    }

    @Override
    public final void onControlsShown() {
    }

    @Override
    public final void refreshControls() {
        if (this.landscape) {
            this.controllerOverlay.showControls();
        }
    }

    @Override
    public final void lockSensorOrientation() {
        if (!Util.isS2Device()) {
            this.orientationHelper.disable();
            // The orientation helper is disabled first so that it cannot override the
            // sensor-driven orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The director gets the first chance at key events, unless a remote screen holds the
        // player: then the base class sends the media keys to it. The base class sees only the
        // keys the director does not consume.
        return (!this.overlayManager.isRemoteAttached() && this.director.onKeyDown(keyCode, event)) || (super.onKeyDown(keyCode, event));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (this.director.onKeyUp(keyCode, event)) || (super.onKeyUp(keyCode, event));
    }

    @Override
    public final void onRemoteControlChanged(RemoteControl remote) {
        super.onRemoteControlChanged(remote);
        if (remote == null) {
            if (this.overlayManager.isRemoteAttached()) {
                if ((this.resumed) && (!this.keyguardManager.inKeyguardRestrictedInputMode())) {
                    this.director.seekTo(this.overlayManager.getRemotePosition());
                    this.director.play();
                }
                this.overlayManager.detachRemote();
                this.actionBarMenu.setRemoteConnected(false);
            }
        } else {
            this.overlayManager.attachRemote(remote);
            this.actionBarMenu.setRemoteConnected(true);
        }
    }

    @Override
    public final String getCurrentVideoId() {
        return this.director.getPlayingVideoId();
    }

    @Override
    public final int getCurrentPosition() {
        return this.overlayManager.isRemotePlaying() ? this.overlayManager.getRemotePosition() : this.director.getPlaybackPosition();
    }

    private void showLoadingState() {
        // The status area shows only the spinner, with the error parts and the related list
        // hidden; showPlayer ends this state.
        this.statusContainer.setVisibility(View.VISIBLE);
        this.loadingIcon.setVisibility(View.VISIBLE);
        this.errorIcon.setVisibility(View.GONE);
        this.errorMessage.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.GONE);
        this.relatedList.setVisible(false);
    }

    /**
     * Package-visible and used by onDirectorError; the retry button shown here leads to onClick,
     * which retries or dispatches the intent again.
     */
    void showError(String error) {
        this.statusContainer.setVisibility(View.VISIBLE);
        this.loadingIcon.setVisibility(View.GONE);
        this.errorIcon.setVisibility(View.VISIBLE);
        this.errorMessage.setText(error);
        this.errorMessage.setVisibility(View.VISIBLE);
        this.retryButton.setVisibility(View.VISIBLE);
        this.relatedList.setVisible(false);
    }
}
