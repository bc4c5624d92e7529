package com.google.android.youtubexrdv.app.ui;

/**
 * Told when a TutorialView is dismissed.
 */
public interface DismissListener {
    void onDismiss();
}
