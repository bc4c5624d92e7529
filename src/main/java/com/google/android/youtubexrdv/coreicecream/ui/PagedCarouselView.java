package com.google.android.youtubexrdv.coreicecream.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.google.android.youtubexrdv.app.adapter.ItemRenderer;
import com.google.android.youtubexrdv.app.adapter.VideoItemRenderer;
import com.google.android.youtubexrdv.core.ui.PagedGridView;

/**
 * The home screen's carousel of video cards. It stands in for a 3D carousel: a plain paged grid
 * with a column per visible slot, whose cards its renderer draws. The 3D view's rows and camera
 * depth shape nothing here, and it has no rendering to resume, pause or stop.
 */
public final class PagedCarouselView extends PagedGridView {
  private final ItemRenderer renderer;

  public PagedCarouselView(Context context, AttributeSet attrs) {
    super(context, attrs);
    renderer = VideoItemRenderer.create((Activity) context);
  }

  /** Draws the cards; the CardAdapter made with it hands it the items. */
  public ItemRenderer getRenderer() {
    return renderer;
  }

  public void setRowCount(int rowCount) {
  }

  public void setVisibleSlots(int visibleSlots) {
    setNumColumns(visibleSlots);
  }

  public void setCameraZ(float cameraZ) {
  }

  public void resume() {
  }

  public void pause() {
  }

  public void stop() {
  }
}
