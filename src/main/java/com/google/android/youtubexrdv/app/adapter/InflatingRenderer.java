/*
 * A BindingAdapter that supplies row views by inflating one layout resource, or by reusing the
 * list's convertView when one is given. Binding data into the view is left to the ViewBinder
 * handed to the base class.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.core.adapter.BindingAdapter;
import com.google.android.youtubexrdv.core.adapter.ViewBinder;
import com.google.android.youtubexrdv.core.utils.Preconditions;

public class InflatingRenderer extends BindingAdapter {
    private final LayoutInflater inflater;
    private final int layoutResource;

    public InflatingRenderer(LayoutInflater inflater, int layoutResource, ViewBinder renderer) {
        super(renderer);
        this.inflater = (LayoutInflater) Preconditions.checkNotNull(inflater, "inflater cannot be null");
        this.layoutResource = layoutResource;
    }

    @Override
    public View newView(int index, View convertView, ViewGroup parent) {
        View out;
        // Inflating with attachToRoot false gives the new view the parent's layout params without
        // adding it to the parent; the list attaches it itself.
        if (convertView == null) {
            out = this.inflater.inflate(this.layoutResource, parent, false);
        } else {
            out = convertView;
        }
        return out;
    }
}
