// Stand-in for the media route picker library (it can't be had): sets the route types of the
// media route item's action view, the library's MediaRouteButton.
package com.android.athome.picker.media;

import android.app.MediaRouteButton;
import android.view.View;

public final class e {
  private e() {
  }

  public static void a(View actionView, int routeTypes) {
    ((MediaRouteButton) actionView).setRouteTypes(routeTypes);
  }
}
