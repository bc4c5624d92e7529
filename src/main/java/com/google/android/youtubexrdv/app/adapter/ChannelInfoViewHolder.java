/*
 * Binds one channel's profile to a row with a name label, a subscribe image button and a progress
 * bar, reading the channel's subscription state from the owner's shared map. The first row bound
 * while states are missing and no load is running sets the owner's loading flag and starts
 * authentication with the listener. Clicking the button shows a yes/no confirmation for a
 * subscribed channel, or else subscribes right away. A subscribe marks the row working in the
 * owner and hands the change to a SubscriptionChangeTask run through authentication.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.ui.SubscribeHelper;
import com.google.android.youtubexrdv.core.model.UserProfile;

final class ChannelInfoViewHolder
implements View.OnClickListener,
ItemViewHolder {
    private final View channelInfoPanel;
    private final TextView channelName;
    private final ImageButton subscribeButton;
    private final ProgressBar progressBar;
    private final View rootView;
    /**
     * Set by bind; updateView and onClick dereference it, so each needs a bind first.
     */
    UserProfile profile;
    private final ChannelStoreItemRendererFactory listener;
    final ChannelStoreItemRendererFactory owner;

    private ChannelInfoViewHolder(ChannelStoreItemRendererFactory channelStoreItemRendererFactory, View view, ChannelStoreItemRendererFactory authCallback) {
        this.owner = channelStoreItemRendererFactory;
        this.rootView = view;
        this.channelInfoPanel = view.findViewById(R.id.channel_info_panel);
        this.channelName = (TextView)view.findViewById(R.id.channel_name);
        this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
        this.subscribeButton = (ImageButton)view.findViewById(R.id.subscribe_button);
        this.subscribeButton.setOnClickListener(this);
        // One listener from the owner serves the panel of every row; updateView sets each panel's
        // tag to its bound profile.
        this.channelInfoPanel.setOnClickListener(channelStoreItemRendererFactory.channelClickListener);
        this.listener = authCallback;
    }

    ChannelInfoViewHolder(ChannelStoreItemRendererFactory channelStoreItemRendererFactory, View view, ViewGroup parent, ChannelStoreItemRendererFactory authCallback) {
        this(channelStoreItemRendererFactory, view, authCallback);
    }

    @Override
    public final View bind(int index, Object item) {
        // The item must be a UserProfile or the cast throws ClassCastException.
        this.profile = (UserProfile)item;
        return this.updateView();
    }

    final View updateView() {
        int progressVisibility = View.VISIBLE;
        // The shared flag lets only one row start authentication while states are unknown, even
        // when many rows bind in the same pass.
        if (this.owner.subscriptionStates.get(this.profile.uri) == null && !this.owner.loadingSubscriptions) {
            this.owner.loadingSubscriptions = true;
            this.owner.userAuthorizer.authenticate(this.listener);
        }
        this.channelName.setText(this.profile.displayUsername);
        this.channelInfoPanel.setTag(this.profile);
        this.subscribeButton.setTag(this.profile);
        // The state is read again here because the lookup above happens before the request starts.
        ChannelStoreItemRendererFactory.State state = this.owner.subscriptionStates.get(this.profile.uri);
        // For WORKING or unknown state the button is hidden and the bar shown. Otherwise the button
        // shows and the bar is gone. Only WORKING disables the button.
        this.subscribeButton.setEnabled(state != ChannelStoreItemRendererFactory.State.WORKING);
        this.subscribeButton.setVisibility(state != ChannelStoreItemRendererFactory.State.WORKING && state != null ? View.VISIBLE : View.INVISIBLE);
        // Only UNSUBSCRIBED shows the add icon; SUBSCRIBED gets the remove icon, and WORKING or
        // null also get it while the button is hidden.
        this.subscribeButton.setImageResource(state == ChannelStoreItemRendererFactory.State.UNSUBSCRIBED ? R.drawable.ic_channel_add : R.drawable.ic_channel_remove);
        if (state != ChannelStoreItemRendererFactory.State.WORKING && state != null) {
            progressVisibility = View.GONE;
        }
        this.progressBar.setVisibility(progressVisibility);
        return this.rootView;
    }

    /**
     * true subscribes and false unsubscribes. The change runs from the authentication callback
     * through SubscriptionChangeTask.
     */
    final void subscribe(boolean subscribe) {
        this.owner.markWorking(this, this.profile);
        this.owner.userAuthorizer.authenticate(new SubscriptionChangeTask(this.owner, this, this.profile, subscribe));
    }

    @Override
    public final void onClick(View view) {
        int orientation = this.owner.display.getOrientation();
        // Only SUBSCRIBED asks for confirmation; any other state, including null, goes straight to
        // subscribe(true).
        if (this.owner.subscriptionStates.get(this.profile.uri) == ChannelStoreItemRendererFactory.State.SUBSCRIBED) {
            // The last argument of logClick is true for an unsubscribe click here and false for
            // the subscribe click below.
            SubscribeHelper.logClick(this.owner.analytics, "ChannelStore", orientation, true);
            UnsubscribeConfirmListener confirmListener = new UnsubscribeConfirmListener(this);
            // The message is the string resource filled with the display name and parsed as HTML;
            // one listener handles both the yes and the no button.
            new com.google.android.youtubexrdv.core.ui.DialogBuilder(this.owner.context).setMessage(Html.fromHtml(this.owner.context.getString(R.string.unsubscribe_confirmation, this.profile.displayUsername))).setPositiveButton(android.R.string.yes, confirmListener).setNegativeButton(android.R.string.no, confirmListener).create().show();
            return;
        }
        SubscribeHelper.logClick(this.owner.analytics, "ChannelStore", orientation, false);
        this.subscribe(true);
    }
}
