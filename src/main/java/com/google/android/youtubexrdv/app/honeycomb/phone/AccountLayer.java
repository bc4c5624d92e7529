/*
 * Builds the whole account layer in its constructor: it inflates account_layer into the layer's
 * view, fills a ListAdapter with every AccountLayerItem, and sends row clicks to an
 * AccountLayerItemListener given this layer. Rows use the account_layer_item layout and are drawn
 * through a LayerRendererFactory that also receives this layer. The title is looked up afresh on
 * each call.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.ListAdapter;
import com.google.android.youtubexrdv.app.adapter.ThumbnailRendererFactory;
import com.google.android.youtubexrdv.core.client.VideoStore;

import java.util.Arrays;

/**
 * The signed-in user's layer: one row for each of the account's lists, which opens its screen.
 */
public final class AccountLayer extends ContentLayer {
    /**
     * The account's lists, in the layer's order, each with its label and icon.
     */
    public enum AccountLayerItem {
        /**
         * values() is added unchanged, so the order of these constants is the order of the rows on
         * screen.
         */
        HISTORY(R.string.account_history, R.drawable.ic_account_history),
        UPLOADS(R.string.account_uploads, R.drawable.ic_account_uploads),
        FAVORITES(R.string.account_favorites, R.drawable.ic_account_favorites),
        PLAYLISTS(R.string.account_playlists, R.drawable.ic_account_playlists),
        WATCH_LATER(R.string.account_watch_later, R.drawable.ic_account_watch_later);

        final int textId;
        final int iconId;

        AccountLayerItem(int textId, int iconId) {
            this.textId = textId;
            this.iconId = iconId;
        }
    }

    final ListAdapter itemAdapter;
    /**
     * The application's VideoStore, under the name imageLoader.
     */
    final VideoStore imageLoader;
    final ThumbnailRendererFactory.ThumbnailSize rendererConfig;

    public AccountLayer(YouTubeActivity activity) {
        super(activity);
        YouTubeApplication application = (YouTubeApplication) activity.getApplication();
        imageLoader = application.getVideoStore();
        rendererConfig = ThumbnailRendererFactory.ThumbnailSize.SMALL;
        // Inflating with the layer's view as root attaches the layout and returns that root, so
        // findViewById searches the whole layer.
        ListView list = (ListView) LayoutInflater.from(activity)
                .inflate(R.layout.account_layer, (ViewGroup) getView()).findViewById(R.id.account_items);
        // imageLoader and rendererConfig are set above, before this layer is passed to the
        // renderer factory.
        itemAdapter = new ListAdapter(activity, R.layout.account_layer_item, new LayerRendererFactory(this));
        itemAdapter.addAll(Arrays.asList(AccountLayerItem.values()));
        list.setAdapter(itemAdapter);
        list.setOnItemClickListener(new AccountLayerItemListener(this));
    }

    @Override
    public String getTitle() {
        // Read from the application on every call, so the title follows the account currently
        // stored there.
        return ((YouTubeApplication) activity.getApplication()).getAccountName();
    }
}
