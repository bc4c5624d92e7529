/*
 * Each message with code 0 calls updateProgress with arg1, then reposts a copy with the same
 * arguments a second later. The loop therefore runs until PlayQueueItemHolder.bind removes message
 * 0 for a non-playing video. Other codes are ignored.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Refreshes the holder's time bar once a second; arg1 carries the duration in milliseconds.
 */
final class ProgressHandler extends Handler {
    final PlayQueueViewHolderFactory factory;
    final PlayQueueItemHolder holder;

    ProgressHandler(PlayQueueItemHolder playQueueItemHolder, Looper looper,
            PlayQueueViewHolderFactory paramPlayQueueViewHolderFactory) {
        super(looper);
        this.holder = playQueueItemHolder;
        this.factory = paramPlayQueueViewHolderFactory;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 0:
                holder.updateProgress(message.arg1);
                // The copy is posted through holder.progressHandler, which is this handler, so
                // removeMessages there also cancels it.
                holder.progressHandler.sendMessageDelayed(Message.obtain(this, 0, message.arg1,
                        message.arg2), 1000L);
        }
    }
}
