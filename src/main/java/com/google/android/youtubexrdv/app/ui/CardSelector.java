/*
 * A CardSwitcher built through its own factory so the result has the CardSelector type. Like the
 * base factory, create shows the initial card without telling any listener, and getSelectedId
 * returns the same id as getSelectedCardId.
 */
package com.google.android.youtubexrdv.app.ui;

import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * The CardSwitcher under the name the tablet channel screen uses.
 */
public final class CardSelector extends CardSwitcher {
    private CardSelector(ListView sidebar, int itemLayoutRes, FrameLayout cardFrame) {
        super(sidebar, itemLayoutRes, cardFrame);
    }

    public static CardSelector create(ListView sidebar, int itemLayoutRes, FrameLayout cardFrame,
            int initialCardId) {
        CardSelector selector = new CardSelector(sidebar, itemLayoutRes, cardFrame);
        selector.show(initialCardId);
        return selector;
    }

    public int getSelectedId() {
        return getSelectedCardId();
    }
}
