/*
 * Shows the signed-in account as a guide row. At construction it asks the data provider for the
 * user's profile. When the profile arrives, the row sets its title to the display name and binds
 * the avatar through AccountThumbnailAdapter. Until then the title is blank when signed in, or the
 * sign-in label when signed out.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.adapter.StaticItem;
import com.google.android.youtubexrdv.app.adapter.ThumbnailViewHolder;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.UserProfile;

final class AccountGuideItem implements StaticItem, AsyncCallback {
    private final ThumbnailViewHolder avatarHolder;
    private final TextView titleView;
    private final View view;
    private int position;
    UserProfile profile;
    final GuideController owner;

    public AccountGuideItem(GuideController owner, Context context, UserAuth userAuth) {
        this.owner = owner;
        this.view = owner.layoutInflater.inflate(R.layout.guide_item, null);
        this.titleView = (TextView) this.view.findViewById(R.id.title);
        ((ViewGroup) this.view.findViewById(R.id.thumbnail_layout)).setBackgroundResource(R.drawable.bg_avatar);
        this.avatarHolder = new AccountThumbnailAdapter(this, context, this.view, R.id.thumbnail, owner);
        // With no auth no profile is requested, so profile stays null and updateAccountView never
        // sets a name or binds the avatar.
        if (userAuth != null) {
            owner.dataProvider.requestUserProfile(userAuth, ActivityCallback.create(owner.context, this));
        }
    }

    @Override
    public final View getView(int position) {
        // Remembered so that a later onResponse binds the avatar at the position last shown.
        this.position = position;
        if (this.owner.userAuth != null) {
            this.titleView.setText(null);
            updateAccountView();
        } else {
            this.titleView.setText(R.string.menu_sign_in);
        }
        return this.view;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * Errors are ignored and profile keeps its old value, so a signed-in row whose request failed
     * keeps the blank title set in getView.
     */
    @Override
    public final void onError(Object request, Exception exception) {
    }

    @Override
    public final void onResponse(Object request, Object response) {
        this.profile = (UserProfile) response;
        updateAccountView();
    }

    private void updateAccountView() {
        GuideController.bindItemState(this.owner, this.view, this.titleView, "ACCOUNT");
        // Until the profile arrives, only the selection state is applied; the avatar holder reads
        // profile.thumbnailUri, so binding has to wait for a non-null profile.
        if (this.profile != null) {
            this.titleView.setText(this.profile.displayUsername);
            this.avatarHolder.bind(this.position, null);
        }
    }
}
