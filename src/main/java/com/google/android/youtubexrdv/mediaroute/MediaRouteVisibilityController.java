package com.google.android.youtubexrdv.mediaroute;

import android.content.Context;
import android.media.MediaRouter;

import com.android.athome.picker.media.MediaRouteButton;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.honeycomb.ui.RemoteConnectionListener;

/**
 * Shows the media route item only while Android's MediaRouter has a route of the given types
 * besides the device's own, and, if asked, not while search is expanded. While attached it also
 * reports as connected whenever such a route is picked.
 */
public abstract class MediaRouteVisibilityController implements RemoteConnectionListener {
  private final Context context;
  private final MediaRouter router;
  private final int routeTypes;
  private final MediaRouter.Callback callback = new MediaRouter.SimpleCallback() {
    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
      refreshVisibility();
    }

    @Override
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
      refreshVisibility();
    }

    @Override
    public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
      refreshVisibility();
    }

    @Override
    public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo route) {
      reportConnection(route);
    }
  };
  private boolean hideWhenSearchExpanded;
  private boolean searchExpanded;

  /** The route types are MediaRouter's ROUTE_TYPE_* flags. */
  public MediaRouteVisibilityController(Context context, int routeTypes) {
    this.context = context;
    this.router = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
    this.routeTypes = routeTypes;
  }

  protected abstract void updateVisibility(boolean shouldBeVisible);

  /** Finds the menu's media route items. */
  protected abstract void bindMenuItems(OptionsMenuWrapper menu);

  public final void attach() {
    router.addCallback(routeTypes, callback);
    reportConnection(router.getSelectedRoute(routeTypes));
  }

  public final void detach() {
    router.removeCallback(callback);
  }

  public final void setHideWhenSearchExpanded(boolean hide) {
    hideWhenSearchExpanded = hide;
    refreshVisibility();
  }

  public final void setSearchExpanded(boolean expanded) {
    searchExpanded = expanded;
    refreshVisibility();
  }

  public final void onCreateMenu(OptionsMenuWrapper menu) {
    bindMenuItems(menu);
    refreshVisibility();
  }

  public final void onPrepareMenu() {
    refreshVisibility();
  }

  public final void refreshVisibility() {
    updateVisibility(hasRoutes() && !(hideWhenSearchExpanded && searchExpanded));
  }

  /** Opens the picker library's route chooser, which needs no window. */
  public final void showChooser() {
    MediaRouteButton button = new MediaRouteButton(context);
    button.setRouteTypes(routeTypes);
    button.showDialog();
  }

  private boolean hasRoutes() {
    for (int i = 0; i < router.getRouteCount(); i++) {
      MediaRouter.RouteInfo route = router.getRouteAt(i);
      if (route != router.getDefaultRoute() && route.isEnabled()
          && (route.getSupportedTypes() & routeTypes) != 0) {
        return true;
      }
    }
    return false;
  }

  private void reportConnection(MediaRouter.RouteInfo route) {
    if (route != null && route != router.getDefaultRoute()) {
      onRemoteConnected();
    } else {
      onRemoteDisconnected();
    }
  }
}
