package com.google.android.youtubexrdv.core.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtubexrdv.core.model.SubtitleTrack;

/**
 * Shows the line of the caption track that is on at the playback position, at the foot of the
 * video; null for none.
 */
public final class DefaultSubtitleOverlay extends TextView implements PlayerOverlay {
  private SubtitleTrack track;

  public DefaultSubtitleOverlay(Context context) {
    super(context);
    PlayerView.place(this, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.ALIGN_PARENT_BOTTOM);
    setGravity(Gravity.CENTER_HORIZONTAL);
    setTextColor(Color.WHITE);
    setVisibility(View.GONE);
  }

  void setTrack(SubtitleTrack track) {
    this.track = track;
    setVisibility(track == null ? View.GONE : View.VISIBLE);
    setText(null);
  }

  void setTime(int positionMs) {
    if (track != null) {
      setText(track.lineAt(positionMs));
    }
  }
}
