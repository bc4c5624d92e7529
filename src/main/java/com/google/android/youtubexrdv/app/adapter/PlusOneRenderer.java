/*
 * Shows +1 counts on video rows. setItems collects the distinct video ids of a batch and asks the
 * +1 client for their counts. Each bind records which id its view shows and displays any count
 * already known. onSuccess merges the new counts and redraws every recorded view. Views with no
 * known count stay hidden.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.plus1.PlusOneCallback;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.plusone.PlusOneClient;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Shows each video's number of +1s in the row's R.id.plus_one view, once the +1 client gives them
 * for the video ids of the items; until then, and with no +1 session, the view stays hidden.
 */
public final class PlusOneRenderer implements ItemRenderer, PlusOneCallback {
    private final Activity activity;
    private final PlusOneClient plusOneClient;
    /**
     * Counts keyed by video id, merged across every successful batch and never cleared.
     */
    private final Map<Object, Object> plusOnes = new HashMap<Object, Object>();
    /** The +1 views shown, with the id of the video each shows. */
    private final Map<TextView, String> views = new WeakHashMap<TextView, String>();

    public PlusOneRenderer(Activity activity, PlusOneClient plusOneClient) {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.plusOneClient = Preconditions.checkNotNull(plusOneClient,
                "plusOneClient cannot be null");
    }

    @Override
    public ItemViewHolder createHolder(final View contentView, ViewGroup parent) {
        final TextView plusOne = (TextView) contentView.findViewById(R.id.plus_one);
        return new ItemViewHolder() {
            @Override
            public View bind(int index, Object item) {
                if (plusOne != null) {
                    // A recycled view is put again with its new id, so a later onSuccess redraws
                    // it for the video it now shows.
                    views.put(plusOne, ((Video) item).id);
                    show(plusOne);
                }
                return contentView;
            }
        };
    }

    @Override
    public void setItems(Iterable items) {
        // The set drops duplicate ids, so each id is requested once per batch.
        Set<String> ids = new HashSet<String>();
        for (Object item : items) {
            ids.add(((Video) item).id);
        }
        // An empty batch sends no request.
        if (!ids.isEmpty()) {
            plusOneClient.addRecommendations(ids, this);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a Map; a count received again for the same id replaces the earlier
        // one.
        plusOnes.putAll((Map) result);
        for (TextView view : views.keySet()) {
            show(view);
        }
    }

    @Override
    public void onError(Exception exception) {
        // Views are left as they were, so rows without counts stay hidden.
        L.warn("+1 data could not be loaded: " + exception);
    }

    private void show(TextView view) {
        Object count = plusOnes.get(views.get(view));
        // Text is cleared when there is no count, so a recycled view cannot show another video's
        // number.
        view.setText(count == null ? null : activity.getString(R.string.plus_one_count, count));
        view.setVisibility(count == null ? View.GONE : View.VISIBLE);
    }
}
