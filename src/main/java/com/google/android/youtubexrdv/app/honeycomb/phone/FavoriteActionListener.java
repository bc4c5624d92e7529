package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.ui.ItemActionListener;
import com.google.android.youtubexrdv.core.model.Video;

final class FavoriteActionListener implements ItemActionListener {
    final MyFavoritesActivity activity;
    final int position;

    FavoriteActionListener(MyFavoritesActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final boolean onItemAction(int action, Object object) {
        boolean consumed = false;
        Video video = (Video) object;
        // Only the action equal to position is consumed: it logs "Unfavorite" and calls
        // removeFavorite; any other action returns false.
        if (action == this.position) {
            consumed = true;
            this.activity.getAnalytics().trackEvent("Unfavorite");
            MyFavoritesActivity.removeFavorite(this.activity, video);
        }
        return consumed;
    }
}
