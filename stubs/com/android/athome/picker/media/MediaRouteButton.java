// Stand-in for the media route picker library's button (the library can't be had): the media
// route item's action view. A tap opens a plain chooser of its own, in place of the platform's
// chooser, which can't open at SDK 35: the enabled routes of the button's types, the selected one
// checked. Picking one selects it.
package com.android.athome.picker.media;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaRouter;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteButton extends android.app.MediaRouteButton {
  public MediaRouteButton(Context context) {
    super(context);
  }

  @Override
  public boolean performClick() {
    showDialog();
    return true;
  }

  @Override
  public void showDialog() {
    MediaRouter router = (MediaRouter) getContext().getSystemService(Context.MEDIA_ROUTER_SERVICE);
    List<MediaRouter.RouteInfo> routes = new ArrayList<MediaRouter.RouteInfo>();
    List<CharSequence> names = new ArrayList<CharSequence>();
    for (int i = 0; i < router.getRouteCount(); i++) {
      MediaRouter.RouteInfo route = router.getRouteAt(i);
      if (route.isEnabled() && (route.getSupportedTypes() & getRouteTypes()) != 0) {
        routes.add(route);
        names.add(route.getName(getContext()));
      }
    }
    new AlertDialog.Builder(getContext()).setSingleChoiceItems(names.toArray(new CharSequence[0]),
        routes.indexOf(router.getSelectedRoute(getRouteTypes())), (dialog, which) -> {
          dialog.dismiss();
          router.selectRoute(getRouteTypes(), routes.get(which));
        }).show();
  }
}
