/*
 * Positive-button handler for the comment dialog. It trims the typed text and, if at least two
 * characters remain, records a Comment analytics event and posts the text with the owner's stored
 * authorization. The result goes to the owner's onResponse or onError.
 */
package com.google.android.youtubexrdv.app.ui;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.ActivityCallback;

final class PostClickListener
    implements android.content.DialogInterface.OnClickListener 
{

  PostClickListener(CommentsSection commentssection, EditText edittext) {
    owner = commentssection;
    editText = edittext;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String text = editText.getText().toString().trim();
    // For example, "ok " trims to "ok" (length 2) and is posted, while " x" trims to "x" and is
    // rejected with an error, the trimmed text being written back.
    if(text.length() >= 2)
    {
        owner.analytics.trackEvent("Comment");
        // owner.video and owner.userAuth are read when the button is pressed, not when the dialog
        // opened.
        owner.gdataClient.addComment(owner.video.commentsUri, owner.userAuth, text, ActivityCallback.wrap(owner.activity, owner));
        editText.setText(null);
        editText.clearFocus();
        ((InputMethodManager)owner.activity.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    } else
    {
        owner.errorHelper.showError(R.string.comment_too_short);
        editText.setText(text);
    }
  }

  private EditText editText;
  private CommentsSection owner;
}
