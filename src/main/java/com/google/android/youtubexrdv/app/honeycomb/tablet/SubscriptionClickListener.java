/*
 * Routes a tapped subscription by its type. Channel, user and favorites subscriptions open the
 * channel screen on a matching card. A playlist subscription opens that playlist, and a query
 * subscription runs a search for its title.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.adapter.SubscriptionAdapter;
import com.google.android.youtubexrdv.core.model.Subscription;

/*package*/ final class SubscriptionClickListener implements AdapterView.OnItemClickListener {

    final MyChannelController controller;
    final SubscriptionAdapter subscriptionAdapter;

    SubscriptionClickListener(MyChannelController controller, SubscriptionAdapter subscriptionAdapter) {
        this.controller = controller;
        this.subscriptionAdapter = subscriptionAdapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Subscription subscription = (Subscription) subscriptionAdapter.getItem(position);
        // Channels open on uploads, users on activity and favorites on favorites, all through
        // channelUri. Playlists use the subscription's own uri. A type not listed here does
        // nothing.
        switch (subscription.type) {
        case CHANNEL:
            controller.navigator.openChannel(subscription.channelUri, R.id.uploads);
            break;
        case USER:
            controller.navigator.openChannel(subscription.channelUri, R.id.activity);
            break;
        case FAVORITES:
            controller.navigator.openChannel(subscription.channelUri, R.id.favorites);
            break;
        case PLAYLIST:
            controller.navigator.openPlaylist(subscription.uri, true);
            break;
        case QUERY:
            controller.navigator.search(subscription.title);
            break;
        }
    }
}
