/*
 * Fills R.id.detail of a video row with how long ago the Video item was uploaded, as relative text
 * from DateUtils.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.model.Video;

/**
 * The time context of a video row: how long ago the video was uploaded, in R.id.detail.
 */
public final class ContextRenderer extends BaseRendererFactory {
    /**
     * The context argument is neither stored nor used.
     */
    public ContextRenderer(Context context) {
    }

    @Override
    public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
        final View view = contentView;
        // Found once per row view, so the row layout must contain R.id.detail.
        final TextView detail = (TextView) contentView.findViewById(R.id.detail);
        return new ItemViewHolder() {
            @Override
            public View bind(int index, Object item) {
                detail.setText(DateUtils.getRelativeTimeSpanString(((Video) item).uploadedDate));
                return view;
            }
        };
    }
}
