/*
 * When the comment dialog appears, moves focus to its text field and asks the input method manager
 * to show the soft keyboard for it. The manager is looked up through the owning CommentsSection's
 * activity.
 */
package com.google.android.youtubexrdv.app.ui;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class DialogShowListener
    implements android.content.DialogInterface.OnShowListener 
{

  DialogShowListener(CommentsSection commentssection, EditText edittext)
  {
    owner = commentssection;
    editText = edittext;
  }

  @Override
  public final void onShow(DialogInterface dialog)
  {
    // The field is focused before showSoftInput is called, which targets this view.
    editText.requestFocus();
    InputMethodManager inputmethodmanager = (InputMethodManager)owner.activity.getSystemService("input_method");
    // Nothing is shown if there is no input manager.
    if(inputmethodmanager != null)
        inputmethodmanager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
  }

  EditText editText;

  CommentsSection owner;
}
