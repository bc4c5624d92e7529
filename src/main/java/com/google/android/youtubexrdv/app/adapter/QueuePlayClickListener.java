/*
 * Starts the queue row's video on the remote and records a RemoteQueuePlayVideo analytics event.
 * The video id comes from the clicked view's tag, which PlayQueueItemHolder.bind sets.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.view.View;

final class QueuePlayClickListener implements View.OnClickListener {
    final PlayQueueItemHolder holder;
    final PlayQueueViewHolderFactory factory;

    QueuePlayClickListener(PlayQueueItemHolder playQueueItemHolder,
            PlayQueueViewHolderFactory paramPlayQueueViewHolderFactory) {
        this.holder = playQueueItemHolder;
        this.factory = paramPlayQueueViewHolderFactory;
    }

    @Override
    public final void onClick(View view) {
        // The tag is cast to String; a view with no tag passes null to playVideo.
        holder.owner.remoteControl.playVideo((String) view.getTag());
        holder.owner.analytics.trackEvent("RemoteQueuePlayVideo");
    }
}
