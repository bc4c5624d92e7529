package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.UploadsAdapter;
import com.google.android.youtubexrdv.app.ui.ContextualActionMenu;
import com.google.android.youtubexrdv.app.ui.ItemActionListener;
import com.google.android.youtubexrdv.app.ui.UploadsGridController;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.transfer.Transfer;
import com.google.android.youtubexrdv.core.transfer.TransferController;
import com.google.android.youtubexrdv.core.ui.PagedListView;

/**
 * The signed-in user's uploads: the transfers on their way, then the uploaded videos. A long press
 * on a video offers to edit or delete it (after confirmation); one on a transfer offers to cancel
 * it.
 */
public class MyUploadsActivity extends MyListActivity
        implements AdapterView.OnItemLongClickListener, ItemActionListener {
    private static final int VIDEO_MENU_DIALOG = 1017;
    private static final int TRANSFER_MENU_DIALOG = 1018;
    private static final int DELETE_CONFIRM_DIALOG = 1007;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyUploadsActivity.class).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    TransferController transferController;
    UploadsAdapter uploadsAdapter;
    Video selectedVideo;
    private UploadsGridController uploadsController;
    private ContextualActionMenu videoMenu;
    private ContextualActionMenu transferMenu;
    private int editItem;

    /** Deletes selectedVideo, signing in first. */
    static void access$2600(MyUploadsActivity activity) {
        activity.authorizer.authenticate(activity, new DeleteUploadAuthListener(activity,
                activity.errorHelper,
                ActivityCallback.create(activity, new DeleteUploadCallback(activity))));
    }

    @Override
    protected final void initServices(YouTubeApplication application) {
        super.initServices(application);
        transferController = gdataClient.getTransferController();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        setTitleRes(R.string.my_uploads);
        videoMenu = new ContextualActionMenu(this, VIDEO_MENU_DIALOG);
        editItem = videoMenu.addItem(R.string.edit_video, 0);
        videoMenu.addItem(R.string.delete, R.drawable.ic_contextual_delete);
        videoMenu.setListener(this);
        transferMenu = new ContextualActionMenu(this, TRANSFER_MENU_DIALOG);
        transferMenu.addItem(R.string.cancel_upload, R.drawable.ic_contextual_delete);
        transferMenu.setListener(new UploadItemActionListener(this));
        YouTubeApplication application = (YouTubeApplication) getApplication();
        PagedListView list = (PagedListView) findViewById(R.id.items);
        uploadsAdapter = UploadsAdapter.create(this);
        uploadsController = new UploadsGridController(this, authorizer, getNavigator(), list,
                uploadsAdapter, gdataClient.getRequester(), gdataClient,
                application.getVideoStore(), application.getPlaylistStore(), getAnalytics(),
                Analytics.VideoCategory.Uploads, VideoPlacements.UPLOADS, errorHelper);
        list.setOnItemLongClickListener(this);
    }

    @Override
    protected void onPause() {
        // Stops following the transfers until the next resume loads the list again.
        uploadsController.reset();
        super.onPause();
    }

    @Override
    public final void onAuthorized(UserAuth userAuth) {
        uploadsController.load(gdataClient.getRequestFactory().makeUploadsRequest(userAuth));
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        Video video = uploadsAdapter.getVideo(position);
        Transfer transfer = uploadsAdapter.getTransfer(position);
        if (video != null) {
            videoMenu.show(video);
        } else if (transfer != null) {
            transferMenu.show(transfer);
        }
        return video != null || transfer != null;
    }

    /** The video menu: edit the video, or delete it after confirmation. */
    @Override
    public final boolean onItemAction(int itemId, Object item) {
        if (itemId == editItem) {
            getNavigator().editVideo((Video) item);
        } else {
            selectedVideo = (Video) item;
            showDialog(DELETE_CONFIRM_DIALOG);
        }
        return true;
    }

    @Override
    protected final Dialog createDialog(int id) {
        switch (id) {
            case VIDEO_MENU_DIALOG:
                return videoMenu.createDialog();
            case TRANSFER_MENU_DIALOG:
                return transferMenu.createDialog();
            case DELETE_CONFIRM_DIALOG:
                return createConfirmation(R.string.delete_upload_confirmation,
                        new DeleteUploadDialogListener(this));
            default:
                return null;
        }
    }
}
