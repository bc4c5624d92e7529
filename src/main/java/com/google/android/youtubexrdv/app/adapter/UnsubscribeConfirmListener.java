package com.google.android.youtubexrdv.app.adapter;

import android.content.DialogInterface;

/**
 * The yes and no of the unsubscribe confirmation; yes unsubscribes the row's channel.
 */
final class UnsubscribeConfirmListener implements DialogInterface.OnClickListener {
    private final ChannelInfoViewHolder holder;

    UnsubscribeConfirmListener(ChannelInfoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            holder.subscribe(false);
        }
    }
}
