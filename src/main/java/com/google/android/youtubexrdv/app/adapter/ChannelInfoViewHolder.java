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

/**
 * Binds one channel row and handles its subscribe button. The owner's state map, keyed by
 * profile.uri, decides how the button and progress bar look.
 */
final class ChannelInfoViewHolder
implements View.OnClickListener,
ItemViewHolder {
    private final View channelInfoPanel;
    private final TextView channelName;
    private final ImageButton subscribeButton;
    private final ProgressBar progressBar;
    private final View rootView;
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
        // The holder listens to its own button, while the info panel uses the owner's shared click
        // listener. updateView sets the profile as each view's tag.
        this.subscribeButton.setOnClickListener((View.OnClickListener)this);
        this.channelInfoPanel.setOnClickListener(channelStoreItemRendererFactory.channelClickListener);
        this.listener = authCallback;
    }

    /**
     * parent is not used; this only forwards to the private constructor.
     */
    ChannelInfoViewHolder(ChannelStoreItemRendererFactory channelStoreItemRendererFactory, View view, ViewGroup parent, ChannelStoreItemRendererFactory authCallback) {
        this(channelStoreItemRendererFactory, view, authCallback);
    }

    @Override
    public final View bind(int n, Object object) {
        this.profile = (UserProfile)object;
        return this.updateView();
    }

    final View updateView() {
        int n = 0;
        // If this channel has no state yet and no load is running, the owner is told to start
        // loading and authentication is requested with the listener.
        if (this.owner.subscriptionStates.get(this.profile.uri) == null && !this.owner.loadingSubscriptions) {
            this.owner.loadingSubscriptions = true;
            this.owner.userAuthorizer.authenticate(this.listener);
        }
        this.channelName.setText((CharSequence)this.profile.displayUsername);
        this.channelInfoPanel.setTag((Object)this.profile);
        this.subscribeButton.setTag((Object)this.profile);
        ChannelStoreItemRendererFactory.State state = (ChannelStoreItemRendererFactory.State)this.owner.subscriptionStates.get(this.profile.uri);
        ImageButton imageButton = this.subscribeButton;
        // For WORKING or unknown state the button is hidden (4, INVISIBLE) and the bar shown (0,
        // VISIBLE). Otherwise the button shows and the bar is GONE (8). Only WORKING disables the
        // button.
        boolean bl = state != ChannelStoreItemRendererFactory.State.WORKING;
        imageButton.setEnabled(bl);
        this.subscribeButton.setVisibility(state != ChannelStoreItemRendererFactory.State.WORKING && state != null ? 0 : 4);
        // Only UNSUBSCRIBED shows the add icon. SUBSCRIBED, WORKING and null all get the remove
        // icon, which is hidden in the last two cases.
        this.subscribeButton.setImageResource(state == ChannelStoreItemRendererFactory.State.UNSUBSCRIBED ? R.drawable.ic_channel_add : R.drawable.ic_channel_remove);
        ProgressBar progressBar = this.progressBar;
        if (state != ChannelStoreItemRendererFactory.State.WORKING && state != null) {
            n = 8;
        }
        progressBar.setVisibility(n);
        return this.rootView;
    }

    /**
     * bl true subscribes and false unsubscribes. The change runs from the authentication callback
     * through SubscriptionChangeTask.
     */
    final void subscribe(boolean bl) {
        this.owner.markWorking(this, this.profile);
        this.owner.userAuthorizer.authenticate(new SubscriptionChangeTask(this.owner, this, this.profile, bl));
    }

    @Override
    public final void onClick(View view) {
        int n = this.owner.screenState.getOrientation();
        // Unsubscribing asks for a yes/no confirmation first. Any other state, including unknown,
        // subscribes at once. The logged flag records which of the two it was.
        if ((ChannelStoreItemRendererFactory.State)this.owner.subscriptionStates.get(this.profile.uri) == ChannelStoreItemRendererFactory.State.SUBSCRIBED) {
            SubscribeHelper.logClick(this.owner.analytics, "ChannelStore", n, true);
            UnsubscribeConfirmListener confirmListener = new UnsubscribeConfirmListener(this);
            new com.google.android.youtubexrdv.core.ui.DialogBuilder(this.owner.context).setMessage(Html.fromHtml(this.owner.context.getString(R.string.unsubscribe_confirmation, this.profile.displayUsername))).setPositiveButton(android.R.string.yes, confirmListener).setNegativeButton(android.R.string.no, confirmListener).create().show();
            return;
        }
        SubscribeHelper.logClick(this.owner.analytics, "ChannelStore", n, false);
        this.subscribe(true);
    }
}
