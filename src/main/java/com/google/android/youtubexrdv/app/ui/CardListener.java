package com.google.android.youtubexrdv.app.ui;

/**
 * The CardSelectionListener under the name the tablet channel screen uses.
 */
public interface CardListener extends CardSelectionListener {
}
