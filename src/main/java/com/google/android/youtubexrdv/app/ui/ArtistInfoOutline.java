/*
 * Groups a section heading, an artist view outline and a trailing separator into one composite,
 * and keeps the artist view's name field so the name can be set later.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.adapter.SectionOutline;
import com.google.android.youtubexrdv.app.adapter.ViewOutline;
import com.google.android.youtubexrdv.core.outline.CompositeOutline;

/**
 * The artist section: heading, the artist's name, then a separator.
 */
public final class ArtistInfoOutline extends CompositeOutline {
  private final TextView artistName;

  public ArtistInfoOutline(Activity activity, View artistInfoView, SectionOutline sectionOutline,
      ViewOutline viewOutline) {
    super(sectionOutline, viewOutline,
        VideoDetailPresenter.createSeparator(activity.getLayoutInflater()));
    // The lookup runs once, so the artist view passed in must contain an artist_name child for
    // setArtistName to work.
    artistName = (TextView) artistInfoView.findViewById(R.id.artist_name);
  }

  public void setArtistName(String name) {
    artistName.setText(name);
  }
}
