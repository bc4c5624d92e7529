/*
 * Gives every layer a content view inflated from content_layer that holds a touch-intercepting
 * overlay. While the layer is active the overlay is gone. While it is inactive the overlay is
 * visible and on top, so taps reach the listener from setTouchListener instead of the content
 * beneath.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.youtubexrdv.R;

public class ContentLayer extends BaseLayer
{
  private final View contentView;
  private final View touchInterceptView;

  public ContentLayer(YouTubeActivity paramYouTubeActivity)
  {
    super(paramYouTubeActivity);
    // Inflated with no parent. Subclasses inflate their own layouts into this view through
    // getView.
    this.contentView = LayoutInflater.from(paramYouTubeActivity).inflate(R.layout.content_layer, null);
    this.touchInterceptView = this.contentView.findViewById(R.id.touch_intercepting_view);
  }

  @Override
  public final View getView()
  {
    return this.contentView;
  }

  @Override
  public void onActivated()
  {
    super.onActivated();
    this.touchInterceptView.setVisibility(View.GONE);
  }

  @Override
  public void onDeactivated()
  {
    super.onDeactivated();
    this.touchInterceptView.setVisibility(View.VISIBLE);
    // Brought to the front so it covers views that subclasses added after it.
    this.touchInterceptView.bringToFront();
  }

  public final void setTouchListener(View.OnClickListener paramOnClickListener)
  {
    this.touchInterceptView.setOnClickListener(paramOnClickListener);
  }
}
