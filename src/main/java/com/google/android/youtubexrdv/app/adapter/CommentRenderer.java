/*
 * Draws a comment row from a Comment item. The author goes in R.id.author, the posted time as text
 * relative to now in R.id.detail, and the comment text in R.id.title.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.model.Comment;

/**
 * A comment row: its author, when it was posted, and its text.
 */
public final class CommentRenderer extends BaseRendererFactory {
    /**
     * The activity argument is neither stored nor used.
     */
    public CommentRenderer(Activity activity) {
    }

    @Override
    public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
        // The views are found once per row view and captured, so each bind only sets text on them.
        final View view = contentView;
        final TextView author = (TextView) contentView.findViewById(R.id.author);
        final TextView detail = (TextView) contentView.findViewById(R.id.detail);
        final TextView content = (TextView) contentView.findViewById(R.id.title);
        return new ItemViewHolder() {
            @Override
            public View bind(int index, Object item) {
                Comment comment = (Comment) item;
                author.setText(comment.author);
                // DateUtils formats the published time relative to the current time, so the text
                // depends on when the row is bound.
                detail.setText(DateUtils.getRelativeTimeSpanString(comment.published));
                content.setText(comment.content);
                return view;
            }
        };
    }
}
