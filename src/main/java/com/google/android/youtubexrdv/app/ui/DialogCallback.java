package com.google.android.youtubexrdv.app.ui;

/**
 * Told when a dialog's work is done and it may close. The phone names it onFinished.
 */
public interface DialogCallback {
  default void onDismiss() {
    onFinished();
  }

  default void onFinished() {
  }
}
