/*
 * Looks up the views of one live event row once, so the adapter can rebind a recycled row without
 * searching again. A field is null if the inflated layout lacks that view, which is why the
 * adapter checks each one before use.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;

/**
 * Holds the views of a live event list item.
 */
final class LiveEventViewHolder {
  public final TextView title;
  public final TextView author;
  public final View liveBadge;
  public final TextView detail;
  public final ImageView thumbnail;
  public final ImageView unplayableOverlay;
  public final TextView duration;
  public final TextView hdBadge;
  public final ImageView moreButton;

  public LiveEventViewHolder(View view) {
    this.title = (TextView) view.findViewById(R.id.title);
    this.author = (TextView) view.findViewById(R.id.author);
    this.liveBadge = view.findViewById(R.id.badge_live_now);
    this.detail = (TextView) view.findViewById(R.id.detail);
    this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
    this.unplayableOverlay = (ImageView) view.findViewById(R.id.unplayable_overlay);
    this.duration = (TextView) view.findViewById(R.id.duration);
    // Unlike the other views, the HD badge is found by its "hd" tag, not by an id.
    this.hdBadge = (TextView) view.findViewWithTag("hd");
    this.moreButton = (ImageView) view.findViewById(R.id.more);
  }
}
