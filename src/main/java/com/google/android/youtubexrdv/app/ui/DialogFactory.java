package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.youtubexrdv.R;

/**
 * Builds dialog 1009, shown when signing in finds no account on the device: it offers to add one.
 */
public final class DialogFactory {
  private final Activity activity;

  public DialogFactory(Activity activity) {
    this.activity = activity;
  }

  public Dialog createDialog() {
    return new AlertDialog.Builder(activity)
        .setMessage(R.string.no_account_message)
        .setPositiveButton(R.string.add_account, (dialog, which) -> activity.startActivity(
            new Intent(Settings.ACTION_ADD_ACCOUNT)
                .putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] {"com.google"})))
        .setNegativeButton(android.R.string.cancel, null)
        .create();
  }

  public Dialog create() {
    return createDialog();
  }
}
