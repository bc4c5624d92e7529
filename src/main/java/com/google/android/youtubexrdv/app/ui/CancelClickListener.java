/*
 * Negative-button handler for the comment dialog built by CommentsSection.createCommentDialog. It
 * cancels the dialog and empties the shared text field, so the next opening starts blank.
 */
package com.google.android.youtubexrdv.app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {

  CancelClickListener(CommentsSection commentssection, EditText edittext)
  {
    owner = commentssection;
    editText = edittext;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    editText.setText(null);
  }

  private EditText editText;

  private CommentsSection owner;
}
