package com.google.android.youtubexrdv.app.honeycomb.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.compat.MenuInflaterHelper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.client.ApiClient;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The upload form: the title and description of the video that the launching intent carries
 * (EXTRA_STREAM). Upload hands the video to the client's TransferController, which sends it in the
 * background, and tells the listener the form is done; cancel tells it the form was cancelled.
 * The form is one screen, so it uses no tabs, and it shows no dialogs of its own.
 */
public final class UploadForm implements View.OnClickListener {
  public static boolean useTabs = false;

  private final Activity activity;
  private final ApiClient client;
  private final AuthListener listener;
  private final AccountSettings accountSettings;
  private final EditText title;
  private final EditText description;
  private final Button uploadButton;
  private final Button cancelButton;
  /** The picked video, open until it is handed to a transfer or the form is cleaned up. */
  private AssetFileDescriptor video;
  private UserAuth userAuth;

  public UploadForm(Activity activity, View formView, ApiClient client, AuthListener listener,
      AccountSettings accountSettings, MenuInflaterHelper menuHelper) {
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.client = Preconditions.checkNotNull(client, "client cannot be null");
    this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
    this.accountSettings = Preconditions.checkNotNull(accountSettings,
        "accountSettings cannot be null");
    title = (EditText) formView.findViewById(R.id.upload_title);
    description = (EditText) formView.findViewById(R.id.upload_description);
    uploadButton = (Button) formView.findViewById(R.id.upload_button);
    cancelButton = (Button) formView.findViewById(R.id.upload_cancel);
    uploadButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
  }

  /** Opens the intent's video for the signed-in user; its name is the title until one is typed. */
  public void init(Intent intent, UserAuth userAuth) {
    cleanUp();
    this.userAuth = userAuth;
    Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    try {
      video = activity.getContentResolver().openAssetFileDescriptor(uri, "r");
    } catch (FileNotFoundException e) {
      accountSettings.showError(e);
      listener.onUploadCancelled();
      return;
    }
    if (title.getText().length() == 0) {
      title.setText(uri.getLastPathSegment());
    }
  }

  /** Upload is possible once a video is open. */
  public void update() {
    uploadButton.setEnabled(video != null && userAuth != null);
  }

  public Dialog createDialog(int id) {
    return null;
  }

  /** This screen is the uploader, so the action bar's upload item is hidden. */
  public void onCreateOptionsMenu(OptionsMenuWrapper menu) {
    menu.hideItem(R.id.menu_upload);
  }

  /** Closes the video unless a transfer has it. */
  public void cleanUp() {
    if (video != null) {
      try {
        video.close();
      } catch (IOException e) {
        L.error("Video not closed", e);
      }
      video = null;
    }
  }

  @Override
  public void onClick(View view) {
    if (view == cancelButton) {
      listener.onUploadCancelled();
      return;
    }
    Bundle properties = new Bundle();
    properties.putString("title", title.getText().toString().trim());
    properties.putString("description", description.getText().toString().trim());
    properties.putString("account", userAuth.accountName);
    try {
      client.getTransferController().upload(video.createInputStream(), video.getLength(),
          properties, userAuth);
    } catch (IOException e) {
      accountSettings.showError(e);
      return;
    }
    video = null;
    listener.onUploadComplete();
  }
}
