package com.google.android.youtubexrdv.app.remote;

import android.content.Context;
import android.media.MediaRouter;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.L;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the remote control of the screen that the user picked. Each paired screen is a user route
 * of Android's MediaRouter, so the media route chooser lists it: picking it connects to the
 * screen, picking another route drops the remote control. Screens start the manager while they are
 * shown, and stop it after.
 */
public final class RemoteControlManager {
  private final MediaRouter router;
  private final RemoteManager client;
  private final MediaRouter.RouteCategory category;
  private final List<RemoteControlListener> listeners = new CopyOnWriteArrayList<RemoteControlListener>();
  private final MediaRouter.Callback routeCallback = new MediaRouter.SimpleCallback() {
    @Override
    public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo route) {
      if (route.getTag() instanceof RemoteScreen) {
        connect((RemoteScreen) route.getTag());
      } else {
        setRemoteControl(null);
      }
    }

    /** The chooser picking the device's own route unselects the screen's. */
    @Override
    public void onRouteUnselected(MediaRouter router, int type, MediaRouter.RouteInfo route) {
      if (remoteControl != null && remoteControl.getScreen() == route.getTag()) {
        setRemoteControl(null);
      }
    }
  };
  private RemoteControl remoteControl;
  private int starts;

  public RemoteControlManager(Context context, ScreenStore screenStore, RemoteManager client) {
    this.router = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
    this.client = client;
    this.category = router.createRouteCategory(R.string.remote_screens, false);
    for (RemoteScreen screen : screenStore.getScreens()) {
      addRoute(screen);
    }
  }

  /** Screens may overlap; the routes are followed until the last one stops. */
  public void start() {
    if (starts++ == 0) {
      router.addCallback(MediaRouter.ROUTE_TYPE_USER, routeCallback);
    }
  }

  public void stop() {
    if (--starts == 0) {
      router.removeCallback(routeCallback);
    }
  }

  public void addListener(RemoteControlListener listener) {
    listeners.add(listener);
  }

  public void removeListener(RemoteControlListener listener) {
    listeners.remove(listener);
  }

  /** Null while no screen is connected. */
  public RemoteControl getRemoteControl() {
    return remoteControl;
  }

  public RemoteControl getActiveRemoteControl() {
    return getRemoteControl();
  }

  /** Picks the screen, listing it first if it is new; a listed screen keeps its one route. */
  public void addScreen(RemoteScreen screen) {
    MediaRouter.RouteInfo route = null;
    for (MediaRouter.RouteInfo listed : category.getRoutes(null)) {
      if (((RemoteScreen) listed.getTag()).getId().equals(screen.getId())) {
        route = listed;
      }
    }
    router.selectRoute(MediaRouter.ROUTE_TYPE_USER, route != null ? route : addRoute(screen));
  }

  /** Lists and picks the screen that SsdpClient reached; it stays unpaired. */
  public void update(RemoteState state) {
    addScreen(state.getScreen());
  }

  private MediaRouter.UserRouteInfo addRoute(RemoteScreen screen) {
    MediaRouter.UserRouteInfo route = router.createUserRoute(category);
    route.setName(screen.getName());
    route.setTag(screen);
    route.setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE);
    router.addUserRoute(route);
    return route;
  }

  /** The remote control is there once the screen answers; if it does not, the route is dropped. */
  private void connect(RemoteScreen screen) {
    final RemoteControl control = new RemoteControl(client, screen);
    client.request("screens/" + screen.getId(), null, new RemoteManager.Callback<JSONObject>() {
      @Override
      public void onResponse(JSONObject player) {
        control.update(player);
        setRemoteControl(control);
      }

      @Override
      public void onError(Exception e) {
        L.error("cannot connect to " + control.getScreen().getName(), e);
        router.selectRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO, router.getDefaultRoute());
      }
    });
  }

  private void setRemoteControl(RemoteControl control) {
    if (remoteControl != null) {
      remoteControl.disconnect();
    }
    remoteControl = control;
    for (RemoteControlListener listener : listeners) {
      listener.onRemoteControlChanged(control);
    }
  }
}
