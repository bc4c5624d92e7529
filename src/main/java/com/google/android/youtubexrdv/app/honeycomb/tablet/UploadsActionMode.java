/*
 * Contextual action mode for the uploads card, holding at most one selection: either a video,
 * which offers delete, or a transfer without a video id, which offers cancel. UploadsGrid starts
 * the mode and then calls selectVideo or selectTransfer. The menu items are looked up in
 * onCreateActionMode, so a selection must follow creation. Delete shows dialog 1007, whose
 * positive button calls deleteSelected; that ends the mode and starts a new authorization carrying
 * the delete callback.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.res.Resources;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.transfer.Transfer;
import com.google.android.youtubexrdv.core.utils.DateUtil;

/*package*/ final class UploadsActionMode implements ActionMode.Callback {

    final MyChannelController controller;
    /**
     * Non-null only between onCreateActionMode and dismiss or onDestroyActionMode; isActive
     * reports this.
     */
    private ActionMode actionMode;
    /*package*/ Video selectedVideo;
    private View selectedView;
    private MenuItem deleteItem;
    /**
     * Set only for transfers that lack a video id. Cancel uses it and reports the item as
     * unhandled when it is null.
     */
    private Transfer selectedTransfer;
    private MenuItem cancelItem;

    UploadsActionMode(MyChannelController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        actionMode = mode;
        mode.getMenuInflater().inflate(R.menu.my_uploads_actions_menu, menu);
        deleteItem = menu.findItem(R.id.menu_delete);
        cancelItem = menu.findItem(R.id.menu_cancel_upload);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // The mode may end before any view was selected.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        actionMode = null;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.menu_delete:
            // delete upload confirmation
            controller.activity.showDialog(1007);
            break;
        case R.id.menu_cancel_upload:
            if (selectedTransfer != null) {
                controller.uploads.cancelTransfer(selectedTransfer);
                dismiss();
                break;
            }
            // nothing to cancel: falls through and reports the item as not handled
        default:
            handled = false;
            break;
        }
        return handled;
    }

    public final boolean isActive() {
        return actionMode != null;
    }

    public final void selectVideo(View view, Video video) {
        // The previous view is unselected only if it differs from the new one, so selecting the
        // same view again keeps it highlighted.
        if (selectedView != null && selectedView != view) {
            selectedView.setSelected(false);
        }
        // A null video means a transfer is selected: delete is hidden and cancel shown, and the
        // title and subtitle keep whatever they showed before.
        deleteItem.setVisible(video != null);
        cancelItem.setVisible(video == null);
        selectedVideo = video;
        selectedView = view;
        selectedView.setSelected(true);
        // Update the title and subtitle of the action mode.
        if (actionMode != null && selectedVideo != null) {
            actionMode.setTitle(selectedVideo.title);
            Resources resources = controller.activity.getResources();
            // The subtitle is the upload date, formatted by DateUtil with the activity's
            // resources.
            String subTitle = DateUtil.format(selectedVideo.uploadedDate, resources);
            actionMode.setSubtitle(subTitle);
        }
    }

    public final void selectTransfer(View view, Transfer transfer) {
        // A transfer that already has a "video_id" is not offered for cancelling, so the mode ends
        // instead.
        if (transfer.properties.getString("video_id") == null) {
            selectedTransfer = transfer;
            selectVideo(view, null);
        } else {
            selectedTransfer = null;
            dismiss();
        }
    }

    public final void dismiss() {
        if (actionMode != null) {
            // Finishing causes onDestroyActionMode, which unselects the view; clearing the field
            // here as well makes isActive false straight away.
            actionMode.finish();
            actionMode = null;
        }
    }

    public final void deleteSelected() {
        // The result callback is built around DeleteUploadCallback before the mode closes. It is
        // then handed, with the account settings, to a new authorization.
        ActivityCallback deleteCallback = ActivityCallback.wrap(controller.activity, new DeleteUploadCallback(this));
        dismiss();
        controller.authorizer.authorize(controller.activity,
            new AuthCallback(this, controller.accountSettings, deleteCallback));
    }
}
