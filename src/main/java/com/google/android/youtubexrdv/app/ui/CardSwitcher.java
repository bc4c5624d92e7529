/*
 * Shows one child of a frame at a time, with a sidebar list of labels kept in the same order as
 * the children. The constructor records each child's id and tag string. show makes one child
 * visible and checks its row; selectCard does the same, then tells the listener to stop the old
 * card and load the new one. The static factory shows the initial card without notifying anyone,
 * since no listener can be set before it returns.
 */
package com.google.android.youtubexrdv.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one child of a frame at a time, chosen from a sidebar list. The cards are the frame's
 * children, labelled by their tags and known by their ids.
 */
public class CardSwitcher implements AdapterView.OnItemClickListener {
    private final ListView sidebar;
    private final FrameLayout cardFrame;
    private final ArrayAdapter labels;
    /**
     * Card ids in child order, so index i here matches row i of the sidebar. The list is filled
     * once in the constructor and not updated if the frame's children change later.
     */
    private final List cardIds = new ArrayList();
    private CardSelectionListener listener;
    private int selectedId;

    CardSwitcher(ListView sidebar, int itemLayoutRes, FrameLayout cardFrame) {
        this.sidebar = sidebar;
        this.cardFrame = cardFrame;
        this.labels = new ArrayAdapter(sidebar.getContext(), itemLayoutRes,
                com.google.android.youtubexrdv.R.id.text);
        for (int i = 0; i < cardFrame.getChildCount(); i++) {
            View card = cardFrame.getChildAt(i);
            cardIds.add(card.getId());
            // A child without a tag is labelled "null" by String.valueOf.
            labels.add(String.valueOf(card.getTag()));
        }
        sidebar.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        sidebar.setAdapter(labels);
        sidebar.setOnItemClickListener(this);
    }

    public static CardSwitcher create(ListView sidebar, int itemLayoutRes, FrameLayout cardFrame,
            int initialCardId) {
        CardSwitcher switcher = new CardSwitcher(sidebar, itemLayoutRes, cardFrame);
        switcher.show(initialCardId);
        return switcher;
    }

    public void setListener(CardSelectionListener listener) {
        this.listener = listener;
    }

    public int getSelectedCardId() {
        return selectedId;
    }

    /**
     * Stops the card shown, then shows and loads the given one. An unknown id does nothing.
     */
    public void selectCard(int cardId) {
        // Reselecting the card already shown does nothing, so tapping the checked row does not
        // reload it.
        if (cardId == selectedId || !cardIds.contains(cardId)) {
            return;
        }
        // The old id is saved before show overwrites selectedId. The new card is already visible
        // when the listener is told to stop the old one, then to load the new one.
        int previous = selectedId;
        show(cardId);
        if (listener != null) {
            listener.stopCard(previous);
            listener.loadCardData(cardId);
        }
    }

    public void notifyDataSetInvalidated() {
        labels.notifyDataSetInvalidated();
    }

    void show(int cardId) {
        selectedId = cardId;
        for (int i = 0; i < cardFrame.getChildCount(); i++) {
            View card = cardFrame.getChildAt(i);
            card.setVisibility(card.getId() == cardId ? View.VISIBLE : View.GONE);
        }
        sidebar.setItemChecked(cardIds.indexOf(cardId), true);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row position indexes cardIds directly, because the labels were added in the same
        // order as the ids.
        selectCard((Integer) cardIds.get(position));
    }
}
