package com.google.android.youtubexrdv.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.SearchRecentSuggestions;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.remote.PairingService;
import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.remote.RemoteControlManager;
import com.google.android.youtubexrdv.app.remote.RemoteManager;
import com.google.android.youtubexrdv.app.remote.ScreenStore;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;
import com.google.android.youtubexrdv.core.utils.ImageCache;
import com.google.android.youtubexrdv.core.utils.Util;

import java.util.Locale;

/**
 * Makes the app's services once, at start, and hands them to the screens. Where callers name one
 * service two ways, both getters give the same object.
 */
public final class YouTubeApplication extends Application {
  /** What background work (auto-sync) gets from the app. */
  public static final class Components {
    public final AppServices services = new AppServices();
  }

  private SharedPreferences preferences;
  private AppConfig config;
  private Analytics analytics;
  private ImageCache imageCache;
  private YouTubePlatformUtil platformUtil;
  private SearchRecentSuggestions recentSuggestions;
  private Components components;
  private ScreenStore screenStore;
  private RemoteManager remoteClient;
  private PairingService pairingService;
  private RemoteControlManager remoteControlManager;

  @Override
  public void onCreate() {
    super.onCreate();
    preferences = getSharedPreferences("youtube", MODE_PRIVATE);
    config = new AppConfig(getResources(), preferences);
    analytics = new Analytics();
    imageCache = new ImageCache(this);
    platformUtil = new YouTubePlatformUtil();
    recentSuggestions = new SearchRecentSuggestions(this, SearchSuggestionsProvider.AUTHORITY,
        SearchSuggestionsProvider.MODE);
    components = new Components();
    screenStore = new ScreenStore(preferences);
    remoteClient = new RemoteManager(preferences, getString(R.string.remote_base_url));
    pairingService = new PairingService(remoteClient);
    remoteControlManager = new RemoteControlManager(this, screenStore, remoteClient);
  }

  /** The preferences file "youtube". */
  public SharedPreferences getPreferences() {
    return preferences;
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

  public BitmapLoader getBitmapLoader() {
    return imageCache;
  }

  public ImageCache getImageCache() {
    return imageCache;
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

  /** The signed-in account's name ("user_account"); empty when none is. */
  public String getAccountName() {
    return preferences.getString("user_account", "");
  }

  public String getUserAccountName() {
    return getAccountName();
  }

  /** The language of the app, as an ISO 639 code. */
  public String getLanguage() {
    return Util.normalizeLanguageCode(Locale.getDefault().getLanguage());
  }

  public String getSearchLocale() {
    return getLanguage();
  }
}
