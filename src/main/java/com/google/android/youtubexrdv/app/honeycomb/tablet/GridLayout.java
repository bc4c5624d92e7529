/*
 * Chooses one of four fixed grid setups from screen width and orientation and exposes each of its
 * five values through a separate getter. Every getter calls selectGrid again, so results follow
 * the configuration current at the call rather than one cached earlier.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.Context;
import android.content.res.Configuration;

import com.google.android.youtubexrdv.core.utils.Util;

public final class GridLayout {
  private static final GridSpec defaultGrid =
      new GridSpec(4, 3, 3, 2, 2);

  private static final GridSpec portraitGrid =
      new GridSpec(2, 1, 1, 1, 2);

  private static final GridSpec landscapeGrid =
      new GridSpec(5, 4, 4, 2, 2);

  private static final GridSpec tabletPortraitGrid =
      new GridSpec(3, 2, 2, 1, 3);

  protected static int getCardColumns(Context context) {
    return selectGrid(context).cardColumns;
  }

  protected static int getUploadColumns(Context context) {
    return selectGrid(context).uploadColumns;
  }

  protected static int getPlaylistColumns(Context context) {
    return selectGrid(context).playlistColumns;
  }

  protected static int getSidebarColumns(Context context) {
    return selectGrid(context).sidebarColumns;
  }

  protected static int getSpacing(Context context) {
    return selectGrid(context).spacing;
  }

  /**
   * Same thresholds as CarouselLayout: 1280 or wider in landscape, 800 or wider in portrait,
   * narrower portrait, then the default; e.g. width 1024 in landscape gets the default grid.
   */
  private static GridSpec selectGrid(Context context) {
    int screenWidth = Util.getScreenWidth(context);
    int orientation = context.getResources().getConfiguration().orientation;

    GridSpec grid = defaultGrid;
    if (screenWidth >= 1280 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
      grid = landscapeGrid;
    } else if (screenWidth >= 800 && orientation == Configuration.ORIENTATION_PORTRAIT) {
      grid = tabletPortraitGrid;
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      grid = portraitGrid;
    }
    return grid;
  }
}
