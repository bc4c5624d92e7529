/*
 * Keeps the uploads grid in step with the transfer controller. load stores the requests, starts
 * listening for transfers and fills the adapter's transfer list before handing the requests on,
 * and reset stops listening and empties that list. Between the two, a status change either
 * rebuilds the transfer list or, on completion, reruns load with the stored requests, while a
 * progress change only redraws the adapter. Long presses reach onVideoLongClicked, a hook for
 * subclasses that consumes nothing here.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.adapter.UploadsAdapter;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.transfer.Transfer;
import com.google.android.youtubexrdv.core.transfer.TransferController;
import com.google.android.youtubexrdv.core.transfer.TransferListener;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the user's uploads: the signed-in account's transfers, with their progress, above
 * its uploaded videos. From load until reset it follows the transfers; one that completes reloads
 * the grid, which then shows its video.
 */
public class UploadsGridController extends VideoListController
        implements AdapterView.OnItemLongClickListener, TransferListener {
    private final UserAuthorizer userAuthorizer;
    private final UploadsAdapter adapter;
    private final TransferController transferController;
    /**
     * The requests of the last load, kept so that a completed transfer can reload the same feeds;
     * null until load is called.
     */
    private GDataRequest[] requests;

    public UploadsGridController(Activity activity, UserAuthorizer userAuthorizer,
            Navigator navigator, ListPresenter listPresenter, UploadsAdapter adapter,
            ArtistTapeLoader loader, ApiService apiService, VideoStore videoStore,
            PlaylistStore playlistStore, Analytics analytics,
            Analytics.VideoCategory videoCategory, VideoSection videoSection,
            AccountSettings accountSettings) {
        // Passes true both for the feed being the user's and for opening tapped videos with the
        // user's account, since the uploads belong to the signed-in account.
        super(activity, listPresenter, adapter, loader, accountSettings, true, navigator, true,
                videoSection, analytics, videoCategory);
        this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer,
                "userAuthorizer cannot be null");
        this.adapter = adapter;
        // The controller can hold transfers of any account; showTransfers keeps only the signed-in
        // account's.
        this.transferController = apiService.getTransferController();
        listPresenter.setOnItemLongClickListener(this);
    }

    @Override
    public void load(GDataRequest... requests) {
        this.requests = requests;
        // Listening starts with each load and stops in reset, so transfers are followed only while
        // the grid is loaded.
        transferController.addListener(this);
        // The transfers go into the adapter before the video requests are handed on.
        showTransfers();
        super.load(requests);
    }

    @Override
    public void reset() {
        // Stops listening first, so no late status change refills the transfer list that the next
        // line empties.
        transferController.removeListener(this);
        adapter.setTransfers(new ArrayList());
        super.reset();
    }

    public void cancelTransfer(Transfer transfer) {
        transferController.cancel(transfer);
    }

    /** A long press on a video goes to onVideoLongClicked; one on a transfer does nothing. */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        Video video = adapter.getVideo(position);
        // Returning false tells the list that the long press was not consumed.
        return video != null && onVideoLongClicked(view, video);
    }

    /**
     * Returns whether the long press was consumed; this class never consumes it.
     */
    protected boolean onVideoLongClicked(View view, Video video) {
        return false;
    }

    @Override
    public void onTransferStatusChanged(Transfer transfer) {
        // A completed upload should now appear among the videos, so the whole grid reloads with
        // the stored requests; any other status only rebuilds the transfer list, which can add,
        // drop or change rows.
        if (transfer.status == Transfer.Status.COMPLETED) {
            load(requests);
        } else {
            showTransfers();
        }
    }

    @Override
    public void onTransferProgressChanged(Transfer transfer) {
        // Only a redraw is requested; the transfer list is not rebuilt on progress.
        adapter.notifyDataSetChanged();
    }

    private void showTransfers() {
        List mine = new ArrayList();
        // Keeps the transfers whose "account" property equals the signed-in account name: with
        // transfers for accounts a and b and b signed in, only b's transfer is shown.
        for (Transfer transfer : transferController.getTransfers()) {
            if (Util.equal(transfer.properties.getString("account"),
                    userAuthorizer.getAccountName())) {
                mine.add(transfer);
            }
        }
        adapter.setTransfers(mine);
    }
}
