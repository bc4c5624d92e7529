package com.google.android.youtubexrdv.app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaRouter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.ui.DialogCallback;
import com.google.android.youtubexrdv.app.ui.RemoteKeyHandler;
import com.google.android.youtubexrdv.app.ui.ScreenPairingHelper;
import com.google.android.youtubexrdv.mediaroute.MediaRouteVisibilityController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubscreen.ScreenServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
  /** Hosts the pairing dialogs, as the screens' bases do. */
  public static class Host extends Activity {
    ScreenPairingHelper pairing;

    @Override
    protected Dialog onCreateDialog(int id) {
      return pairing.createDialog(id);
    }
  }

  private ScreenServer screens;
  private YouTubeApplication app;

  @Before
  public void setUp() throws Exception {
    screens = new ScreenServer();
    screens.addScreen("tv1", "Living room", "4711");
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    app.getPreferences().edit().putString("remote_base_url", screens.getBaseUrl()).commit();
  }

  @After
  public void tearDown() {
    screens.stop();
  }

  /** Runs the main looper until the condition holds; the screens answer on their own thread. */
  public static void waitUntil(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500 && !condition.call(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(condition.call());
  }

  @Test
  public void pairedScreenTakesTheMediaKeys() throws Exception {
    Host host = Robolectric.buildActivity(Host.class).setup().get();
    final RemoteControlManager manager = app.getRemoteControlManager();
    final RemoteControl[] told = new RemoteControl[1];
    manager.start();
    manager.addListener(new RemoteControlListener() {
      @Override
      public void onRemoteControlChanged(RemoteControl remoteControl) {
        told[0] = remoteControl;
      }
    });
    final boolean[] dismissed = new boolean[1];
    host.pairing = new ScreenPairingHelper(host, manager, app.getPairingService(), app.getScreenStore(),
        app.getRemoteClient(), app.getAnalytics(), new DialogCallback() {
          @Override
          public void onDismiss() {
            dismissed[0] = true;
          }
        }, app.getAccountSettings(), R.layout.screen_pairing_dialog);
    final View view = host.pairing.getContentView();

    ((EditText) view.findViewById(R.id.pairing_code)).setText("1234");
    view.findViewById(R.id.pair_button).performClick();
    waitUntil(() -> view.findViewById(R.id.pairing_status).getVisibility() == View.VISIBLE);
    assertFalse(dismissed[0]);

    ((EditText) view.findViewById(R.id.pairing_code)).setText("4711");
    view.findViewById(R.id.pair_button).performClick();
    waitUntil(() -> manager.getRemoteControl() != null);
    final RemoteControl control = manager.getRemoteControl();
    assertTrue(dismissed[0]);
    assertSame(control, told[0]);
    assertEquals("Living room", control.getScreen().getName());
    assertEquals("tv1", app.getScreenStore().getScreens().get(0).getId());

    RemoteKeyHandler keys = new RemoteKeyHandler(host, app.getAnalytics(), app.getConfig().getRemoteKeyMode());
    assertFalse(keys.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
    keys.setRemoteControl(control);
    assertTrue(keys.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
    assertTrue(keys.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
    waitUntil(() -> control.getPlayerState() == RemoteControl.RemotePlayerState.PLAYING);
    assertEquals("PLAYING", screens.getScreen("tv1").state);
    keys.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    waitUntil(() -> "PAUSED".equals(screens.getScreen("tv1").state));
    assertFalse(keys.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP));
  }

  @Test
  public void mediaRouteItemShowsWhileAScreenIsListedAndSearchIsClosed() {
    final boolean[] state = new boolean[2];
    MediaRouteVisibilityController item = new MediaRouteVisibilityController(app,
        MediaRouter.ROUTE_TYPE_USER | MediaRouter.ROUTE_TYPE_LIVE_AUDIO) {
      @Override
      protected void updateVisibility(boolean shouldBeVisible) {
        state[0] = shouldBeVisible;
      }

      @Override
      protected void bindMenuItems(OptionsMenuWrapper menu) {
      }

      @Override
      public void onRemoteConnected() {
        state[1] = true;
      }

      @Override
      public void onRemoteDisconnected() {
        state[1] = false;
      }
    };
    item.attach();
    item.setHideWhenSearchExpanded(true);
    assertFalse(state[0]);

    app.getRemoteControlManager().addScreen(new RemoteScreen("tv1", "Living room"));
    assertTrue(state[0]);
    assertTrue(state[1]);
    item.setSearchExpanded(true);
    assertFalse(state[0]);
    item.setSearchExpanded(false);
    assertTrue(state[0]);
  }
}
