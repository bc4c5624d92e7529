/*
 * Shows the user's uploads in a card adapter: each transfer still in progress is a header row
 * drawn by a TransferItem, and the base adapter's items follow as videos. transferItems mirrors
 * the headers one for one and in the same order, so a position below its size is a transfer.
 * setTransfers replaces the whole set of headers on each call rather than updating the existing
 * ones.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.transfer.Transfer;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's uploads: the transfers still on their way first, each with its progress, then the
 * uploaded videos.
 */
public final class UploadsAdapter extends CardAdapter {
    private final Activity activity;
    /**
     * Kept in step with addHeader and removeHeader, so entry i is always the item of header i.
     */
    private final List transferItems = new ArrayList();

    private UploadsAdapter(Activity activity) {
        super(activity, VideoItemRenderer.create(activity));
        this.activity = activity;
    }

    public static UploadsAdapter create(Activity activity) {
        return new UploadsAdapter(activity);
    }

    /** Null at a transfer's position. */
    public Video getVideo(int position) {
        return (Video) getItem(position);
    }

    /** Null at a video's position. */
    public Transfer getTransfer(int position) {
        // Relies on the headers coming first: with two transfers, positions 0 and 1 return
        // transfers and position 2 returns null.
        return position < transferItems.size()
                ? ((TransferItem) transferItems.get(position)).transfer : null;
    }

    /** Shows these transfers in place of those shown. */
    public void setTransfers(List transfers) {
        // Each pass drops the first list entry together with the first header, because the
        // remaining headers shift down by one; the two stay aligned while the loop runs.
        while (!transferItems.isEmpty()) {
            transferItems.remove(0);
            removeHeader(0);
        }
        for (Object transfer : transfers) {
            TransferItem item = new TransferItem((Transfer) transfer);
            transferItems.add(item);
            addHeader(item);
        }
    }

    private final class TransferItem implements FixedViewItem {
        final Transfer transfer;
        private View view;

        TransferItem(Transfer transfer) {
            this.transfer = transfer;
        }

        @Override
        public View getView(int position) {
            // The row view is inflated once for each item and reused, while the title and progress
            // are set again on every call, so a later getView shows the transfer's current
            // progress.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.video_item, null);
            }
            ((TextView) view.findViewById(R.id.title)).setText(
                    transfer.properties.getString("title"));
            // Multiplying before dividing keeps the integer result useful: 250 of 1000 bytes gives
            // 25, not 0. A totalBytes of 0 or less shows 0 instead of dividing by zero.
            long percent = transfer.totalBytes > 0
                    ? 100 * transfer.bytesTransferred / transfer.totalBytes : 0;
            ((TextView) view.findViewById(R.id.author)).setText(
                    activity.getString(R.string.upload_progress, percent));
            return view;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }
}
