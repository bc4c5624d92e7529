/*
 * Runs the upload screen as a dialog over the activity. The constructor inflates the upload view
 * into uploadDialog, onViewCreated builds the UploadForm and shows the dialog, and onStart asks
 * the authorizer for a user, whose arrival initializes the form. Upload completion or
 * cancellation, an auth error and a finished request each end by finishing the activity.
 * Dismissing the dialog while its listener is attached finishes it too.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.AppConfig;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.compat.MenuInflaterHelper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.honeycomb.ui.AuthListener;
import com.google.android.youtubexrdv.app.honeycomb.ui.UploadForm;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.client.ApiClient;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.ui.TabRow;
import com.google.android.youtubexrdv.core.ui.Workspace;

/**
 * Controller for the upload screen.
 */
public final class UploadController extends TabletBaseController implements AuthListener,
    LoadCallback {

  private final AccountSettings accountSettings;
  /**
   * Package-private so UploadDismissListener can clean it up; null until onViewCreated.
   */
  UploadForm uploadForm;
  private Dialog uploadDialog;
  private View uploadView;
  /**
   * Set in onViewCreated and read in onStart, so onStart relies on the view having been created
   * first.
   */
  private AppConfig appConfig;
  private final DialogInterface.OnDismissListener dismissListener;

  protected UploadController(YouTubeApplication application, Activity activity, Navigator navigator,
      Bundle state) {
    super(application, activity, navigator, state, "yt_upload");
    accountSettings = application.getAccountSettings();
    uploadView = activity.getLayoutInflater().inflate(R.layout.upload_activity, null);
    uploadDialog = new Dialog(activity);
    uploadDialog.setContentView(uploadView);
    uploadDialog.setTitle(R.string.upload_form_title);
    // Built once and attached in onViewCreated, and again in onStart after a stop; onStop
    // detaches it before dismissing the dialog.
    dismissListener = new UploadDismissListener(this);
  }

  @Override
  protected void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // With tabs on, the workspace is bound to the tab row and opens on its first screen.
    if (UploadForm.useTabs) {
      TabRow tabs = (TabRow) uploadView.findViewById(R.id.tabrow);
      Workspace workspace = (Workspace) uploadView.findViewById(R.id.workspace);
      Workspace.bindTabs(activity, workspace, tabs).setCurrentScreen(0);
    }
    // The form needs the concrete ApiClient; the cast throws if the application supplies another
    // client type.
    ApiClient client = (ApiClient) application.getClient();
    uploadForm = new UploadForm(activity, uploadView, client,
        this, accountSettings, getMenuHelper());
    appConfig = application.getConfig();
    uploadDialog.setOnDismissListener(dismissListener);
    uploadDialog.show();
  }

  @Override
  protected void onResume() {
    super.onResume();
    uploadForm.update();
  }

  @Override
  protected int getLayoutId() {
    return 0;
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    return uploadForm.createDialog(id);
  }

  @Override
  public void onUploadComplete() {
    activity.finish();
    navigator.openUploads();
  }

  @Override
  public void onUploadCancelled() {
    // Dismissing runs UploadDismissListener while it is attached, which cleans up the form and
    // finishes the activity.
    uploadDialog.dismiss(); // leads to closing itself
    activity.finish();
    navigator.openUploads();
  }

  @Override
  protected void configureActionBar(OptionsMenuWrapper menu, MenuInflaterHelper inflaterHelper) {
    super.configureActionBar(menu, inflaterHelper);
    uploadForm.onCreateOptionsMenu(menu);
  }

  @Override
  public void onUserAuthenticated(UserAuth userAuth) {
    uploadForm.init(activity.getIntent(), userAuth);
    uploadForm.update();
  }

  @Override
  public void onAuthError(String message, Exception exception) {
    L.error("Error authenticating", exception);
    // The error is reported to account settings before the screen closes.
    accountSettings.reportError(exception);
    uploadDialog.dismiss(); // leads to closing itself
    activity.finish();
  }

  @Override
  public void onRequestFinish() {
    // leads to closing itself
    uploadDialog.dismiss();
    activity.finish();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // A stop dismissed the dialog, so it is shown again when the screen comes back.
    if (!uploadDialog.isShowing()) {
      uploadDialog.setOnDismissListener(dismissListener);
      uploadDialog.show();
    }
    // Authentication is requested on every start, and the result comes back through
    // onUserAuthenticated or onAuthError.
    youTubeAuthorizer.authenticate(activity, this, R.string.create_username_to_upload_videos_message,
        appConfig.getAuthSetting());
  }

  @Override
  protected void onStop() {
    // Clearing the listener before dismissing keeps a plain stop from running
    // UploadDismissListener, which would finish the activity.
    super.onStop();
    uploadForm.cleanUp();
    uploadDialog.setOnDismissListener(null);
    uploadDialog.dismiss();
  }
}
