package com.google.android.youtubexrdv;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * The app's start under Robolectric, its host here (README, "Start"). It does the host's part:
 * starts the stub API server, points the app's "api_base_url" setting at it and adds alice's
 * account, then starts the manifest's launcher activity and prints what the screen shows. The
 * system property "qualifiers" picks the screen, e.g. xlarge-land for a tablet. The tests start
 * the app through the same host part.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
  @Test
  public void start() throws Exception {
    setScreen(System.getProperty("qualifiers", ""));
    StubServer server = startServer();
    signIn();
    YouTubeApplication app = application();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    String home = app.getPackageManager().resolveActivity(launch, 0).activityInfo.targetActivity;
    Activity activity = Robolectric.buildActivity(
        Class.forName(home).asSubclass(Activity.class), launch).setup().get();
    settle();
    System.out.println(describe(activity));
    server.stop();
  }

  /**
   * Sets the screen, and does what the system does when it reads the manifest on a device of
   * that screen: each start alias is enabled by its bool. Robolectric reads those bools in its
   * default configuration alone.
   */
  public static void setScreen(String qualifiers) {
    RuntimeEnvironment.setQualifiers(qualifiers);
    boolean tablet = application().getResources().getBoolean(R.bool.tablet_start);
    for (String alias : new String[] {"PhoneStart", "PhoneWatch", "TabletStart", "TabletWatch"}) {
      application().getPackageManager().setComponentEnabledSetting(
          new ComponentName(application(), "com.google.android.youtubexrdv." + alias),
          alias.startsWith("Tablet") == tablet ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
              : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
    }
  }

  public static YouTubeApplication application() {
    return (YouTubeApplication) RuntimeEnvironment.getApplication();
  }

  /**
   * Starts the stub server on a free port and points the app at it. The player finds a minute of
   * media behind each stream URI that the server hands out.
   */
  public static StubServer startServer() throws Exception {
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    StubServer server = StubServer.start(0);
    application().getPreferences().edit().putString("api_base_url", server.getBaseUrl()).commit();
    return server;
  }

  /** Adds alice's account, which the stub server knows by its token. */
  public static void signIn() {
    AccountManager accountManager = AccountManager.get(application());
    Account account = new Account("alice@example.com", UserAuthorizer.ACCOUNT_TYPE);
    shadowOf(accountManager).addAccount(account);
    accountManager.setAuthToken(account, UserAuthorizer.AUTH_TOKEN_TYPE, "alice-token");
  }

  /** Runs the main looper until the app's background requests and their answers are all done. */
  public static void settle() throws Exception {
    Field field = YouTubeApplication.class.getDeclaredField("executor");
    field.setAccessible(true);
    ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(application());
    for (int quiet = 0; quiet < 3; ) {
      boolean busy = executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()
          || !shadowOf(Looper.getMainLooper()).isIdle();
      quiet = busy ? 0 : quiet + 1;
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(5);
    }
  }

  /** The action bar's title and tabs, then the text of each view shown, a line each. */
  public static String describe(Activity activity) {
    ActionBar actionBar = activity.getActionBar();
    StringBuilder screen = new StringBuilder("Title: ")
        .append(actionBar != null ? actionBar.getTitle() : activity.getTitle()).append('\n');
    for (int i = 0; actionBar != null && i < actionBar.getTabCount(); i++) {
      ActionBar.Tab tab = actionBar.getTabAt(i);
      screen.append(tab == actionBar.getSelectedTab() ? "Tab [" : "Tab ").append(tab.getText())
          .append(tab == actionBar.getSelectedTab() ? "]\n" : "\n");
    }
    describe(activity.findViewById(android.R.id.content), screen);
    return screen.toString();
  }

  private static void describe(View view, StringBuilder screen) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      screen.append(((TextView) view).getText()).append('\n');
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      describe(((ViewGroup) view).getChildAt(i), screen);
    }
  }
}
