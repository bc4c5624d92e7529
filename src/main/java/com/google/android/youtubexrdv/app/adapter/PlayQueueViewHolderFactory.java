/*
 * Holds the state shared by play-queue rows: activity, remote control, analytics and a context
 * menu renderer. It creates one PlayQueueItemHolder per inflated row. Activity, remote control and
 * analytics go through checkNotNull when the factory is built.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.ui.ContextualActionMenu;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.utils.Preconditions;

public final class PlayQueueViewHolderFactory extends BaseRendererFactory {
    final Analytics analytics;
    final Activity activity;
    final RemoteControl remoteControl;
    final ContextMenuRenderer itemRenderer;

    public PlayQueueViewHolderFactory(Activity activity, RemoteControl remoteControl,
            ContextualActionMenu contextualActionMenu, Analytics analytics) {
        this.activity = (Activity) Preconditions.checkNotNull(activity, "activity can not be null");
        this.remoteControl = (RemoteControl) Preconditions.checkNotNull(remoteControl,
                "remoteControl can not be null");
        // PlayQueueItemHolder asks this renderer for the holder it casts to VideoRenderer and
        // binds each video through.
        this.itemRenderer = new ContextMenuRenderer(contextualActionMenu);
        this.analytics = (Analytics) Preconditions.checkNotNull(analytics, "analytics can not be null");
    }

    @Override
    public final ItemViewHolder createHolder(View contextView, ViewGroup contextGroup) {
        return new PlayQueueItemHolder(this, contextView, contextGroup, (byte) 0);
    }
}
