/*
 * Lists a video's comments; each row is inflated from R.layout.comment_item and drawn by a
 * CommentRenderer.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;

import com.google.android.youtubexrdv.R;

/**
 * The rows of a video's comments.
 */
public final class CommentsAdapter extends ListAdapter {
    public CommentsAdapter(Activity activity) {
        super(activity, R.layout.comment_item, new CommentRenderer(activity));
    }
}
