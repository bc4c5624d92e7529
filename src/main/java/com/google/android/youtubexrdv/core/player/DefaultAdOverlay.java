/*
 * A banner at the top centre of the player, shown only while an ad plays. It also disables the
 * controls view it was given while the ad plays. setAd with an ad shows the banner and disables
 * the controls; setAd with null hides the banner and re-enables them.
 */
package com.google.android.youtubexrdv.core.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.model.VastAd;

/**
 * Marks the ad that plays, and keeps the controls view it is given from seeking in it.
 */
public class DefaultAdOverlay extends TextView implements AdOverlay {
  private final View controls;

  public DefaultAdOverlay(Context context, View controls) {
    super(context);
    this.controls = controls;
    PlayerView.place(this, RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
    setTextColor(Color.BLACK);
    setBackgroundColor(0xFFFFCC00);
    setVisibility(View.GONE);
  }

  @Override
  public void setAd(VastAd ad) {
    setVisibility(ad == null ? View.GONE : View.VISIBLE);
    setText(ad == null ? null : getContext().getString(R.string.ad_playing, ad.title));
    // The controls stay disabled until setAd(null) is called.
    controls.setEnabled(ad == null);
  }
}
