/*
 * Routes a click on the account layer's list to the matching navigator screen. The clicked row's
 * value is read from the layer's item adapter, and the layer's activity supplies the navigator.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;
import android.widget.AdapterView;

final class AccountLayerItemListener implements AdapterView.OnItemClickListener {
    final AccountLayer layer;

    AccountLayerItemListener(AccountLayer accountlayer) {
        layer = accountlayer;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // The adapter must hold AccountLayerItem values, because the cast fails on anything else.
        // A value with no case below, such as one added later to the enum, is silently ignored
        // because the switch has no default.
        AccountLayer.AccountLayerItem item = (AccountLayer.AccountLayerItem) layer.itemAdapter
                .getItem(position);
        switch (item) {
            case HISTORY:
                layer.activity.getNavigator().showWatchHistory();
                break;

            case UPLOADS:
                layer.activity.getNavigator().showUploads();
                break;

            case FAVORITES:
                layer.activity.getNavigator().showFavorites();
                break;

            case PLAYLISTS:
                layer.activity.getNavigator().showPlaylists();
                break;
            case WATCH_LATER:
                layer.activity.getNavigator().showWatchLater();
                break;
        }
    }
}
