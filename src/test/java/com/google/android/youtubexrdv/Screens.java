package com.google.android.youtubexrdv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * The app's screens against the stub server, with alice signed in unless a test signs out. Each
 * screen starts with the intent that the screen size's navigator builds for it, as the app starts
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
  /** Keeps what a call delivered. It takes results as onSuccess, which onResponse forwards to. */
  public static final class Result implements AsyncCallback {
    public Object value;
    public Exception error;

    @Override
    public void onSuccess(Object request, Object value) {
      this.value = value;
    }

    @Override
    public void onError(Object request, Exception error) {
      this.error = error;
    }

    public Object value() {
      if (error != null) {
        throw new AssertionError(error);
      }
      return value;
    }
  }

  protected StubServer server;
  private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

  @Before
  public void startServer() throws Exception {
    server = AppLauncher.startServer();
    AppLauncher.signIn();
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /** The navigator of this screen size, working from the activity. */
  protected abstract Navigator navigator(Activity from);

  /** The intent of the screen that the navigator's move opens. */
  protected Intent opened(Consumer<Navigator> move) {
    Activity from = Robolectric.setupActivity(Activity.class);
    move.accept(navigator(from));
    return shadowOf(from).getNextStartedActivity();
  }

  /** Starts the screen of the intent, and lets it load. */
  protected static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent)
      throws Exception {
    ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
    AppLauncher.settle();
    return screen;
  }

  protected <T extends Activity> T open(Class<T> type, Consumer<Navigator> move) throws Exception {
    return open(type, opened(move)).get();
  }

  /** The texts of the views with the id that a view shows, in order. */
  protected static List<String> texts(View view, int id) {
    List<String> texts = new ArrayList<String>();
    if (view.getVisibility() != View.VISIBLE) {
      return texts;
    }
    if (view.getId() == id) {
      texts.add(((TextView) view).getText().toString());
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
    }
    return texts;
  }

  protected static List<String> titles(View view) {
    return texts(view, R.id.title);
  }

  /** Taps the row at the position of a list, or of a paged view's list. */
  protected static void tap(View view, int position) throws Exception {
    AbsListView list =
        (AbsListView) (view instanceof AbsListView ? view : ((ViewGroup) view).getChildAt(0));
    list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
        position);
    AppLauncher.settle();
  }

  /** The shown view in the view with the text. */
  protected static View find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The last media player that the app made. */
  protected ShadowMediaPlayer player() {
    return players.get(players.size() - 1);
  }

  /** The stream that the player plays, from its video on: "v01/STREAM_720P". */
  protected String stream() {
    return player().getSourceUri().toString().substring((server.getBaseUrl() + "media/").length());
  }

  /** Lets the seconds pass on the main looper, then the loads that they start. */
  protected static void idle(int seconds) throws Exception {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    AppLauncher.settle();
  }

  /** Runs the main looper until the condition holds, for answers that come on other threads. */
  protected static void waitUntil(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500 && !condition.call(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(condition.call());
  }

  /** Signs out, then in to the account that the account chooser returns. */
  public static void switchAccount(String name) throws Exception {
    UserAuthorizer authorizer = AppLauncher.application().getUserAuthorizer();
    authorizer.signOut();
    Activity activity = Robolectric.setupActivity(Activity.class);
    authorizer.authenticate(activity, new LoadCallback() {});
    authorizer.handleActivityResult(activity, shadowOf(activity).getNextStartedActivityForResult()
        .requestCode, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name));
    AppLauncher.settle();
  }

  /** The next screen that a screen opened. */
  protected static Intent next(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }
}
