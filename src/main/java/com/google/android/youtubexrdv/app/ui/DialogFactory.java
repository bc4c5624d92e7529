package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.ui.DialogBuilder;

/**
 * Builds dialog 1009, shown when signing in finds no account on the device: it offers to add one;
 * and dialog 1005, which asks for a new playlist's title (My playlists, and Add to on the watch
 * screens).
 */
public final class DialogFactory {
  /** Gets the trimmed title that dialog 1005's OK confirms. */
  public interface TitleListener {
    void onTitle(String title);
  }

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

  public static Dialog createPlaylistDialog(Context context, final TitleListener listener) {
    final EditText title = new EditText(context);
    title.setHint(R.string.playlist_title_hint);
    return new DialogBuilder(context).setTitle(R.string.create_playlist).setView(title)
        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
          listener.onTitle(title.getText().toString().trim());
          title.setText("");
        })
        .setNegativeButton(android.R.string.cancel, null).create();
  }
}
