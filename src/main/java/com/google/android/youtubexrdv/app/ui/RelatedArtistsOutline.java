/*
 * Shows the related-artists section as a composite of its heading section, its body of artist grid
 * plus load-more/status button, and a separator. setArtists replaces the grid contents in one go.
 * onLoadMore then reveals further pages through the paging adapter and hides the button once no
 * page remains. The outline registers itself as the listener of that button outline.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.adapter.PagingAdapter;
import com.google.android.youtubexrdv.app.adapter.RelatedArtistAdapter;
import com.google.android.youtubexrdv.app.adapter.SectionOutline;
import com.google.android.youtubexrdv.core.model.ArtistBundle;
import com.google.android.youtubexrdv.core.outline.CompositeOutline;
import com.google.android.ytremote.util.Checks;

import java.util.Iterator;
import java.util.List;

public final class RelatedArtistsOutline extends CompositeOutline
  implements Outline
{
  private final ButtonStatusOutline buttonStatusOutline;
  private final CompositeOutline bodyOutline;
  private final PagingAdapter pagingAdapter;
  private final RelatedArtistAdapter relatedArtistAdapter;
  private final String noResultsText;

  public RelatedArtistsOutline(Activity paramActivity, PagingAdapter paramPagingAdapter, SectionOutline paramSectionOutline, CompositeOutline paramBodyOutline, ButtonStatusOutline paramButtonStatusOutline)
  {
    super(paramSectionOutline, paramBodyOutline, VideoDetailPresenter.createSeparator(paramActivity.getLayoutInflater()));
    this.pagingAdapter = ((PagingAdapter)Checks.checkNotNull(paramPagingAdapter, "pagingAdapter cannot be null"));
    // The paging adapter must wrap a RelatedArtistAdapter, or this cast throws. Items are added to
    // the inner adapter and paged through the outer one.
    this.relatedArtistAdapter = ((RelatedArtistAdapter)paramPagingAdapter.getWrappedAdapter());
    this.buttonStatusOutline = ((ButtonStatusOutline)Checks.checkNotNull(paramButtonStatusOutline, "buttonStatusOutline cannot be null"));
    this.buttonStatusOutline.setListener(this);
    this.bodyOutline = ((CompositeOutline)Checks.checkNotNull(paramBodyOutline, "bodyOutline cannot be null"));
    this.noResultsText = paramActivity.getResources().getString(R.string.no_related_artists);
  }

  @Override
  public final boolean handleAction(int paramInt)
  {
    return false;
  }

  @Override
  public final void onLoadMore()
  {
    // nextPage runs before hasNextPage so the check sees the page just revealed. refresh then
    // redraws the composite with the added rows.
    this.pagingAdapter.nextPage();
    if (!this.pagingAdapter.hasNextPage())
      this.buttonStatusOutline.setVisible(false);
    refresh();
  }

  @Override
  public final void onRetry()
  {
  }

  public final void setArtists(List<ArtistBundle.Related> paramList)
  {
    // Old artists are cleared first, so each call replaces the list rather than appending. An
    // empty list leaves the grid empty and puts the no-related-artists text in the button area.
    // That button stays visible because the check below skips empty lists.
    this.relatedArtistAdapter.clear();
    if (paramList.isEmpty())
    {
      this.buttonStatusOutline.showMessage(this.noResultsText, false);
    }
    else
    {
      Iterator<ArtistBundle.Related> localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        ArtistBundle.Related localRelated = (ArtistBundle.Related)localIterator.next();
        this.relatedArtistAdapter.add(localRelated);
      }
    }
    this.buttonStatusOutline.finishLoading();
    // As in onLoadMore, load more shows only while another page remains.
    if (!paramList.isEmpty() && !this.pagingAdapter.hasNextPage())
      this.buttonStatusOutline.setVisible(false);
  }

  public final void setBodyLoading(boolean paramBoolean)
  {
    // The flag is used directly as the body's visibility, so true shows the grid area and false
    // hides it.
    this.bodyOutline.setVisible(paramBoolean);
  }
}
