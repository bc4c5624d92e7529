/*
 * Opens the artist page for a tapped tile in the related-artists grid and records the tap in
 * analytics with the tile position.
 */
package com.google.android.youtubexrdv.app.ui;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.adapter.GridItemClickListener;
import com.google.android.youtubexrdv.app.adapter.GridOutline;
import com.google.android.youtubexrdv.app.adapter.RelatedArtistAdapter;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.model.ArtistBundle;

final class RelatedArtistClickListener
  implements GridItemClickListener
{
  final Analytics analytics;
  final Navigator navigator;
  final RelatedArtistAdapter relatedArtistAdapter;

  RelatedArtistClickListener(RelatedArtistAdapter paramRelatedArtistAdapter, Analytics paramAnalytics, Navigator paramNavigator)
  {
    this.relatedArtistAdapter = paramRelatedArtistAdapter;
    this.analytics = paramAnalytics;
    this.navigator = paramNavigator;
  }

  @Override
  public final void onItemClick(GridOutline paramGridOutline, int paramInt)
  {
    // The grid shows this adapter through a paging adapter, but the position is looked up in the
    // bare artist adapter. A position with no item gives null and is ignored, with no tracking or
    // navigation.
    ArtistBundle.Related localRelated = (ArtistBundle.Related)this.relatedArtistAdapter.getItem(paramInt);
    if (localRelated != null)
    {
      this.analytics.trackClick(Analytics.VideoCategory.RelatedArtist, paramInt);
      this.navigator.showArtist(localRelated.id, VideoPlacements.RELATED);
    }
  }
}
