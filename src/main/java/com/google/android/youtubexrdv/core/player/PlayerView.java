package com.google.android.youtubexrdv.core.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The player's view: the video surface with the overlays over it. Unless its height is given, it
 * is 16:9 of its width.
 */
public final class PlayerView extends RelativeLayout {
  private final DefaultPlayerSurface surface;

  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.BLACK);
    surface = new DefaultPlayerSurface(context);
    addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public DefaultPlayerSurface getVideoView() {
    return surface;
  }

  /** Each overlay is a view; the later ones lie over the earlier. */
  public void addOverlays(PlayerOverlay... overlays) {
    for (PlayerOverlay overlay : overlays) {
      addView((View) overlay);
    }
  }

  /** Lays an overlay out in the player by the RelativeLayout rules; its height wraps its content. */
  static void place(View overlay, int width, int... rules) {
    LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
    for (int rule : rules) {
      params.addRule(rule);
    }
    overlay.setLayoutParams(params);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(
          MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
