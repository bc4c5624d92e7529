/*
 * Keeps the media route menu item and its overflow counterpart in step with route availability and
 * cast state. The base class decides whether a route control should show and then calls
 * updateVisibility; this class picks which of the two items carries it. bindMenuItems has to run
 * first, because updateVisibility does nothing until both items are bound. Clicking either item
 * opens the route chooser.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.Context;
import android.media.MediaRouter;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.compat.MenuItemClickListener;
import com.google.android.youtubexrdv.app.compat.MenuItemWrapper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.honeycomb.ui.RemoteConnectionListener;
import com.google.android.youtubexrdv.mediaroute.MediaRouteVisibilityController;

public final class MediaRouteMenuController extends MediaRouteVisibilityController implements MenuItemClickListener, RemoteConnectionListener {
    private boolean castConnected;
    private boolean forceVisible;
    private MenuItemWrapper mediaRouteItem;
    private MenuItemWrapper overflowItem;
    private boolean routeVisible;

    public MediaRouteMenuController(Context context) {
        // Uses the same route types, live audio plus user, that bindMenuItems passes to the route
        // action view, so both work on one route set.
        super(context, MediaRouter.ROUTE_TYPE_LIVE_AUDIO | MediaRouter.ROUTE_TYPE_USER);
        this.castConnected = false;
        this.routeVisible = true;
        this.forceVisible = false;
    }

    public final void bindMenuItems(OptionsMenuWrapper menu) {
        this.mediaRouteItem = menu.findItem(R.id.menu_media_route);
        this.mediaRouteItem.setOnMenuItemClickListener(this);
        com.android.athome.picker.media.e.a(this.mediaRouteItem.getActionView(),
                MediaRouter.ROUTE_TYPE_LIVE_AUDIO | MediaRouter.ROUTE_TYPE_USER);
        this.overflowItem = menu.findItem(R.id.menu_media_route_overflow);
        this.overflowItem.setOnMenuItemClickListener(this);
    }

    @Override
    public final boolean onMenuItemClick(MenuItemWrapper item) {
        // Returns true so the click counts as handled for both items.
        showChooser();
        return true;
    }

    @Override
    public final void onRemoteConnected() {
        this.castConnected = true;
        refreshVisibility();
    }

    @Override
    public final void onRemoteDisconnected() {
        this.castConnected = false;
        refreshVisibility();
    }

    public final void setForceVisible(boolean forceVisible) {
        this.forceVisible = forceVisible;
        refreshVisibility();
    }

    public final void setRouteVisible(boolean routeVisible) {
        this.routeVisible = routeVisible;
        refreshVisibility();
    }

    @Override
    protected final void updateVisibility(boolean shouldBeVisible) {
        if (this.mediaRouteItem != null && this.overflowItem != null) {
            // When connected and visible, or forced, the overflow item is shown instead of the route item.
            boolean inOverflow;
            // Example: connected with routeVisible true and shouldBeVisible true gives the
            // overflow item shown and the route item hidden. Not connected and not forced gives
            // the reverse. shouldBeVisible false hides and disables both items.
            if (this.castConnected && this.routeVisible) {
                inOverflow = true;
            } else if (this.forceVisible) {
                inOverflow = true;
            } else {
                inOverflow = false;
            }
            boolean showRouteItem = !inOverflow && shouldBeVisible;
            this.mediaRouteItem.setVisible(showRouteItem);
            this.mediaRouteItem.setEnabled(showRouteItem);
            boolean showOverflowItem = inOverflow && shouldBeVisible;
            this.overflowItem.setVisible(showOverflowItem);
            this.overflowItem.setEnabled(showOverflowItem);
        }
    }
}
