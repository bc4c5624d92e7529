/*
 * Shows a watermark image at the player's top right; a tap opens its target URI with an
 * ACTION_VIEW intent. It starts empty and hidden. setWatermark fills and shows it, resetOverlay
 * clears the image and target and hides it, and hideOverlay only hides it.
 */
package com.google.android.youtubexrdv.core.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The channel's watermark in the corner of the video; a tap opens its target.
 */
public final class DefaultBrandingOverlay extends ImageView
    implements BrandingOverlay, View.OnClickListener {
  private Uri targetUri;

  public DefaultBrandingOverlay(Context context) {
    super(context);
    PlayerView.place(this, RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
    setOnClickListener(this);
    resetOverlay();
  }

  @Override
  public void hideOverlay() {
    setVisibility(View.GONE);
  }

  @Override
  public void resetOverlay() {
    setImageDrawable(null);
    targetUri = null;
    hideOverlay();
  }

  @Override
  public void setWatermark(Bitmap watermark, Uri watermarkTargetUri) {
    setImageBitmap(watermark);
    targetUri = watermarkTargetUri;
    setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View view) {
    // A watermark set with a null target is shown but ignores taps.
    if (targetUri != null) {
      getContext().startActivity(new Intent(Intent.ACTION_VIEW, targetUri));
    }
  }
}
