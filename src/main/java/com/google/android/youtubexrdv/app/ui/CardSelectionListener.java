package com.google.android.youtubexrdv.app.ui;

/**
 * Told by a CardSwitcher when a card is shown, to load it, and when it is left, to stop it.
 */
public interface CardSelectionListener {
    void loadCardData(int cardId);

    void stopCard(int cardId);
}
