/*
 * Avatar holder for the account row that fetches the image from the signed-in profile's thumbnail
 * URI through the owner's video store and passes the holder's callback on.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.Context;
import android.view.View;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.adapter.ThumbnailViewHolder;
import com.google.android.youtubexrdv.core.async.AsyncCallback;

final class AccountThumbnailAdapter extends ThumbnailViewHolder {
    final AccountGuideItem parent;
    final GuideController owner;

    AccountThumbnailAdapter(AccountGuideItem parent, Context context, View view, int thumbnailId, GuideController owner) {
        super(context, view, R.id.thumbnail);
        this.parent = parent;
        this.owner = owner;
    }

    @Override
    protected final void requestThumbnail(Object entry, View view, AsyncCallback callback) {
        // Dereferences parent.profile, which AccountGuideItem only binds after checking that the
        // profile is non-null.
        this.parent.owner.videoStore.requestImage(this.parent.profile.thumbnailUri, callback);
    }
}
