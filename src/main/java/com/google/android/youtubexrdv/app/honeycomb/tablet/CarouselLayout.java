/*
 * Picks one of four fixed carousel setups from the screen width and orientation, then pushes that
 * spec's row count, visible slot count and camera depth into the given PagedCarouselView.
 * GridLayout uses the same thresholds, so grids and carousel switch together.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.Context;
import android.content.res.Configuration;

import com.google.android.youtubexrdv.core.utils.Util;
import com.google.android.youtubexrdv.coreicecream.ui.PagedCarouselView;

public final class CarouselLayout {
  private static final CarouselSpec defaultLayout =
      new CarouselSpec(2, 4, 4.8f);

  private static final CarouselSpec portraitLayout =
      new CarouselSpec(4, 2, 12.0f);

  private static final CarouselSpec landscapeLayout =
      new CarouselSpec(3, 5, 8.2f);

  private static final CarouselSpec tabletPortraitLayout =
      new CarouselSpec(5, 3, 15.5f);

  protected static void applyLayout(Context context, PagedCarouselView carousel) {
    int screenWidth = Util.getScreenWidth(context);
    int orientation = context.getResources().getConfiguration().orientation;

    // Defaults cover landscape below 1280 and any orientation other than portrait or landscape;
    // e.g. width 1000 in landscape keeps the default, width 800 in portrait takes the tablet
    // portrait spec.
    CarouselSpec spec = defaultLayout;
    if (screenWidth >= 1280 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
      spec = landscapeLayout;
    } else if (screenWidth >= 800 && orientation == Configuration.ORIENTATION_PORTRAIT) {
      spec = tabletPortraitLayout;
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      spec = portraitLayout;
    }

    carousel.setRowCount(spec.rowCount);
    carousel.setVisibleSlots(spec.visibleSlots);
    carousel.setCameraZ(spec.cameraZ);
  }
}
