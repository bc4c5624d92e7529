/*
 * An outline with exactly one row, which is always the view given at construction. getView ignores
 * the position and convertView, so the same instance is handed back on every call.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.core.outline.Outline;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * One row: a fixed view.
 */
public final class ViewOutline extends Outline {
    private final View view;

    public ViewOutline(View view) {
        this.view = Preconditions.checkNotNull(view, "view cannot be null");
    }

    @Override
    protected int getCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return view;
    }
}
