package com.google.android.youtubexrdv.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.SearchRecentSuggestions;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.autosync.AutoSyncAdapter;
import com.google.android.youtubexrdv.app.plusone.PlusOneClient;
import com.google.android.youtubexrdv.app.plusone.PlusOneClientManager;
import com.google.android.youtubexrdv.app.prefetch.PrefetchManager;
import com.google.android.youtubexrdv.app.remote.PairingService;
import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.remote.RemoteControlManager;
import com.google.android.youtubexrdv.app.remote.RemoteManager;
import com.google.android.youtubexrdv.app.remote.ScreenStore;
import com.google.android.youtubexrdv.app.remote.SsdpClient;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.FeedConfig;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiClient;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.ContentCache;
import com.google.android.youtubexrdv.core.client.MetadataStore;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.ReferrerTracker;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;
import com.google.android.youtubexrdv.core.utils.Util;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the app's services once and hands them to the screens. Where callers name one service two
 * ways, both getters give the same object. The data server's client and what needs it are made at
 * their first use, with the server's base URL from the preference "api_base_url" (by default one
 * on this machine).
 */
public final class YouTubeApplication extends Application {
  /** What background work (auto-sync) gets from the app. */
  public static final class Components {
    public final AppServices services = new AppServices();
  }

  private final ExecutorService executor = Executors.newFixedThreadPool(4);
  private SharedPreferences preferences;
  private AccountSettings accountSettings;
  private UserAuthorizer userAuthorizer;
  private VideoStore videoStore;
  private ContentCache contentCache;
  private ReferrerTracker referrerTracker;
  private ApiService apiService;
  private PlaylistStore playlistStore;
  private MetadataStore metadataStore;
  private YouTubeAuthorizer authorizer;
  private AppConfig config;
  private Analytics analytics;
  private BitmapLoader imageCache;
  private YouTubePlatformUtil platformUtil;
  private SearchRecentSuggestions recentSuggestions;
  private Components components;
  private ScreenStore screenStore;
  private RemoteManager remoteClient;
  private PairingService pairingService;
  private RemoteControlManager remoteControlManager;
  private PlusOneClientManager plusOneClient;
  private FeedConfig feedConfig;
  private final PrefetchManager prefetchManager = new PrefetchManager();
  /** Applies the auto-sync setting each time it changes. */
  private final SharedPreferences.OnSharedPreferenceChangeListener syncPolicyListener =
      (preferences, key) -> {
        if ("autosync_policy".equals(key)) {
          AutoSyncAdapter.applySavedPolicy(this);
        }
      };
  private SsdpClient ssdpClient;

  @Override
  public void onCreate() {
    super.onCreate();
    preferences = getSharedPreferences("youtube", MODE_PRIVATE);
    config = new AppConfig(getResources(), preferences);
    analytics = new Analytics();
    accountSettings = new AccountSettings(this);
    userAuthorizer = new UserAuthorizer(this, preferences);
    videoStore = new VideoStore(executor);
    contentCache = new ContentCache();
    referrerTracker = new ReferrerTracker();
    imageCache = new BitmapLoader(this);
    platformUtil = new YouTubePlatformUtil();
    feedConfig = new FeedConfig(this);
    recentSuggestions = new SearchRecentSuggestions(this, SearchSuggestionsProvider.AUTHORITY,
        SearchSuggestionsProvider.MODE);
    components = new Components();
    screenStore = new ScreenStore(preferences);
    remoteClient = new RemoteManager(preferences, getString(R.string.remote_base_url));
    pairingService = new PairingService(remoteClient);
    remoteControlManager = new RemoteControlManager(this, screenStore, remoteClient);
    AutoSyncAdapter.applySavedPolicy(this);
    preferences.registerOnSharedPreferenceChangeListener(syncPolicyListener);
    userAuthorizer.addClientResetListener(() -> AutoSyncAdapter.applySavedPolicy(this));
  }

  /** The preferences file "youtube". */
  public SharedPreferences getPreferences() {
    return preferences;
  }

  /**
   * The +1 session of the signed-in account, made at first use. Null, without +1, while the
   * settings "plus_one_developer_key" and "plus_one_client_id" are unset.
   */
  public PlusOneClient getPlusOneClient() {
    String developerKey = preferences.getString("plus_one_developer_key", "");
    String clientId = preferences.getString("plus_one_client_id", "");
    if (plusOneClient == null && developerKey.length() > 0 && clientId.length() > 0) {
      plusOneClient = new PlusOneClientManager(getPackageName(), getPackageManager(), developerKey,
          clientId, AccountManager.get(this), new Handler(Looper.getMainLooper())::post, executor,
          userAuthorizer);
    }
    return plusOneClient;
  }

  public AccountSettings getAccountSettings() {
    return accountSettings;
  }

  public AccountSettings getErrorHelper() {
    return accountSettings;
  }

  public UserAuthorizer getUserAuthorizer() {
    return userAuthorizer;
  }

  public UserAuthorizer getActivityResultHandler() {
    return userAuthorizer;
  }

  public ApiService getApiService() {
    if (apiService == null) {
      apiService = new ApiService(
          preferences.getString("api_base_url", getString(R.string.api_base_url)), executor);
    }
    return apiService;
  }

  public ApiClient getClient() {
    return getApiService();
  }

  public GDataRequestFactory getRequestFactory() {
    return getApiService().getRequestFactory();
  }

  public VideoStore getVideoStore() {
    return videoStore;
  }

  public PlaylistStore getPlaylistStore() {
    if (playlistStore == null) {
      playlistStore = new PlaylistStore(getApiService());
    }
    return playlistStore;
  }

  public ContentCache getContentCache() {
    return contentCache;
  }

  public ContentCache getFeedCache() {
    return contentCache;
  }

  public MetadataStore getMetadataStore() {
    if (metadataStore == null) {
      metadataStore = new MetadataStore(getApiService(), contentCache);
    }
    return metadataStore;
  }

  public MetadataStore getListStore() {
    return getMetadataStore();
  }

  public ReferrerTracker getReferrerTracker() {
    return referrerTracker;
  }

  public ReferrerTracker getReferrerStore() {
    return referrerTracker;
  }

  public YouTubeAuthorizer getAuthorizer() {
    if (authorizer == null) {
      authorizer = new YouTubeAuthorizer(userAuthorizer, getApiService(), accountSettings);
    }
    return authorizer;
  }

  public YouTubeAuthorizer getAccountHelper() {
    return getAuthorizer();
  }

  /** Builds dialog 1003. */
  public YouTubeAuthorizer getDialogHelper() {
    return getAuthorizer();
  }

  public AppConfig getConfig() {
    return config;
  }

  public AppConfig getAppConfig() {
    return config;
  }

  public Analytics getAnalytics() {
    return analytics;
  }

  /** Records what the user is at, e.g. 2 on the watch screen. */
  public void setActivityState(int state) {
    analytics.trackEvent("ActivityState", Integer.toString(state));
  }

  /** Records that a screen asked for a video to play. */
  public void onPlaybackRequested() {
    analytics.trackEvent("PlaybackRequested");
  }

  /** The player's settings. */
  public AppConfig getPlaybackConfig() {
    return config;
  }

  /** Ads and playback are recorded with the rest of the analytics. */
  public Analytics getAdStatsClient() {
    return analytics;
  }

  public Analytics getAdsClient() {
    return analytics;
  }

  public Analytics getPlaybackStatsClient() {
    return analytics;
  }

  public Analytics getStatsClient() {
    return analytics;
  }

  public Analytics getUiEventHub() {
    return analytics;
  }

  /** The client that subscribes and unsubscribes. */
  public ApiService getSubscriptionManager() {
    return getApiService();
  }

  public BitmapLoader getBitmapLoader() {
    return imageCache;
  }

  public BitmapLoader getImageCache() {
    return imageCache;
  }

  public FeedConfig getFeedConfig() {
    return feedConfig;
  }

  public PrefetchManager getPrefetchManager() {
    return prefetchManager;
  }

  /** Told the number of channels that the guide loaded for the signed-in user; nothing reads it. */
  public void setSubscriptionCount(int count) {
  }

  public YouTubePlatformUtil getPlatformUtil() {
    return platformUtil;
  }

  public SearchRecentSuggestions getRecentSuggestions() {
    return recentSuggestions;
  }

  public Components getComponents() {
    return components;
  }

  public ScreenStore getScreenStore() {
    return screenStore;
  }

  public ScreenStore getScreenRegistry() {
    return screenStore;
  }

  public RemoteManager getRemoteClient() {
    return remoteClient;
  }

  public RemoteManager getRemoteManager() {
    return remoteClient;
  }

  /** Null until initRemoteScanner. */
  public SsdpClient getSsdpClient() {
    return ssdpClient;
  }

  /** Makes the client that reaches a screen by its network id. */
  public void initRemoteScanner() {
    if (ssdpClient == null) {
      ssdpClient = new SsdpClient(remoteClient);
    }
  }

  /** The pairing service is made with the app, so nothing is left to start. */
  public void initRemotePairing() {
  }

  public PairingService getPairingService() {
    return pairingService;
  }

  public PairingService getPairingClient() {
    return pairingService;
  }

  public RemoteControlManager getRemoteControlManager() {
    return remoteControlManager;
  }

  public RemoteControlManager getRemoteSessionManager() {
    return remoteControlManager;
  }

  /** Null while no screen is connected. */
  public RemoteControl getRemoteControl() {
    return remoteControlManager.getRemoteControl();
  }

  /** Empty when no account is signed in. */
  public String getAccountName() {
    return userAuthorizer.getAccountName();
  }

  public String getUserAccountName() {
    return getAccountName();
  }

  /** The device's accounts that can sign in. */
  public Account[] getAccounts() {
    return AccountManager.get(this).getAccountsByType(UserAuthorizer.ACCOUNT_TYPE);
  }

  /** The language of the app, as an ISO 639 code. */
  public String getLanguage() {
    return Util.normalizeLanguageCode(Locale.getDefault().getLanguage());
  }

  public String getSearchLocale() {
    return getLanguage();
  }
}
