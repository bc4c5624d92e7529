/*
 * Uploads grid that adds the contextual action mode to the standard uploads controller. While the
 * mode is active, a tap selects the video instead of playing it. A long press starts the mode if
 * needed and selects either the video or a pending transfer that has no video id yet; other long
 * presses fall back to the base behavior. Transfer events that signal a finished upload end the
 * mode before the base controller handles them, so a completed upload does not stay selected as a
 * cancellable transfer.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.adapter.UploadsAdapter;
import com.google.android.youtubexrdv.app.ui.UploadsGridController;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.transfer.Transfer;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.ui.PagedGridView;

/*package*/ final class UploadsGrid extends UploadsGridController {

    final MyChannelController controller;
    /**
     * The same view that is passed as presenter, kept as a PagedGridView so startActionMode can be
     * called on it.
     */
    final PagedGridView grid;

    UploadsGrid(MyChannelController controller, Activity activity, UserAuthorizer userAuthorizer, Navigator navigator,
        ListPresenter presenter, UploadsAdapter transferAdapter, ArtistTapeLoader uploadsRequester,
        ApiService service, VideoStore videoStore, PlaylistStore playlistStore,
        Analytics analytics, Analytics.VideoCategory category, VideoSection videoSection, AccountSettings accountSettings,
        PagedGridView uploadsGrid) {
        super(activity, userAuthorizer, navigator, presenter, transferAdapter,
            uploadsRequester, service, videoStore, playlistStore, analytics, category,
            videoSection, accountSettings);
        this.controller = controller;
        this.grid = uploadsGrid;
    }

    @Override
    protected final void onVideoClicked(View view, Video video, int position) {
        if (controller.uploadsActionMode.isActive()) {
            controller.uploadsActionMode.selectVideo(view, video);
        } else {
            // Outside the mode, the base controller handles the tap.
            super.onVideoClicked(view, video, position);
        }
    }

    @Override
    protected final boolean onVideoLongClicked(View view, Video video) {
        // The mode is started only once, and later long presses just move the selection. It must
        // start first because selectVideo uses menu items created in onCreateActionMode.
        if (!controller.uploadsActionMode.isActive()) {
            grid.startActionMode(controller.uploadsActionMode);
        }
        controller.uploadsActionMode.selectVideo(view, video);
        return true;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        boolean handled;
        // Rows holding a video take the base path; otherwise the row is checked for a transfer.
        if (controller.transferAdapter.getVideo(position) != null) {
            handled = super.onItemLongClick(parent, view, position, id);
        } else {
            Transfer transfer = controller.transferAdapter.getTransfer(position);
            // Only a transfer still lacking a "video_id" can be selected for cancelling. A null
            // transfer, or one that already has a video id, goes to the base handler.
            if (transfer != null && transfer.properties.getString("video_id") == null) {
                if (!controller.uploadsActionMode.isActive()) {
                    grid.startActionMode(controller.uploadsActionMode);
                }
                controller.uploadsActionMode.selectTransfer(view, transfer);
                handled = true;
            } else {
                handled = super.onItemLongClick(parent, view, position, id);
            }
        }
        return handled;
    }

    @Override
    public final void onTransferStatusChanged(Transfer transfer) {
        // A completed transfer can no longer be cancelled, so the mode ends before the base update
        // runs.
        if (transfer.status == Transfer.Status.COMPLETED) {
            controller.uploadsActionMode.dismiss();
        }
        super.onTransferStatusChanged(transfer);
    }

    @Override
    public final void onTransferProgressChanged(Transfer transfer) {
        // Equal byte counts are treated as finished. For example, 5000 of 5000 bytes ends the
        // mode, and so does 0 of 0.
        if (transfer.bytesTransferred == transfer.totalBytes) {
            controller.uploadsActionMode.dismiss();
        }
        super.onTransferProgressChanged(transfer);
    }
}
