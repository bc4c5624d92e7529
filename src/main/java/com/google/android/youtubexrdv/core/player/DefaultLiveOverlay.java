package com.google.android.youtubexrdv.core.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtubexrdv.core.model.LiveEvent;
import com.google.android.youtubexrdv.core.utils.LiveEventFormatter;

/**
 * The live event's state over a live video: live now, or when it starts or ended.
 */
public final class DefaultLiveOverlay extends TextView implements PlayerOverlay {
  /** Read by LiveOverlayRunnable when it runs. */
  LiveEvent currentEvent;

  public DefaultLiveOverlay(Context context) {
    super(context);
    PlayerView.place(this, RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
    setTextColor(Color.WHITE);
    setBackgroundColor(0xB0000000);
    setVisibility(View.GONE);
  }

  /** Null hides the overlay. Shown from the view's own thread. */
  void setEvent(LiveEvent event) {
    currentEvent = event;
    post(new LiveOverlayRunnable(this));
  }

  static void showEvent(DefaultLiveOverlay overlay, LiveEvent event) {
    overlay.setVisibility(event == null ? View.GONE : View.VISIBLE);
    if (event != null) {
      overlay.setText(LiveEventFormatter.formatDetail(overlay.getContext(), event));
    }
  }
}
