/*
 * Draws a bar centred in the view: a grey track, a lighter buffered part, progress in
 * progressColor and a white scrubber circle, each placed by its time relative to duration. A touch
 * counts only while the bar is enabled, the scrubber shows, duration is positive and the width is
 * not zero. It is turned into a clamped time and sent to the listener as scrub start, move and
 * end.
 */
package com.google.android.youtubexrdv.core.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of the playback's progress and buffered part. While enabled and showing its scrubber, a
 * drag along it scrubs; times are in ms.
 */
public final class TimeBar extends View {
  private final TimeBarListener listener;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final int barHeight;
  private int progressColor = 0xFFCC0000;
  private boolean showScrubber = true;
  private boolean scrubbing;
  private int currentTime;
  private int duration;
  private int bufferedPercent;
  private int scrubberTime;

  public TimeBar(Context context, TimeBarListener listener) {
    super(context);
    this.listener = listener;
    // Four density-independent pixels in pixels; at density 2 the bar is 8 px high.
    barHeight = (int) (4 * context.getResources().getDisplayMetrics().density);
  }

  public void setShowScrubber(boolean showScrubber) {
    this.showScrubber = showScrubber;
    invalidate();
  }

  public void setProgressColor(int color) {
    progressColor = color;
    invalidate();
  }

  /** While scrubbing, the scrubber stays where the user holds it. */
  public void setTime(int currentMs, int durationMs, int bufferedPercent) {
    currentTime = currentMs;
    duration = durationMs;
    this.bufferedPercent = bufferedPercent;
    // The scrubber keeps the user's position while progress and buffering still update.
    if (!scrubbing) {
      scrubberTime = currentMs;
    }
    invalidate();
  }

  public void setScrubbing(boolean scrubbing) {
    this.scrubbing = scrubbing;
  }

  public void setScrubberTime(int time) {
    scrubberTime = time;
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Wraps to five bar heights, for example 40 px for an 8 px bar, so the scrubber circle fits;
    // its radius is two bar heights.
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        resolveSize(barHeight * 5, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int top = (getHeight() - barHeight) / 2;
    int width = getWidth();
    paint.setColor(0xFF808080);
    canvas.drawRect(0, top, width, top + barHeight, paint);
    paint.setColor(0xFFC0C0C0);
    // The buffered part runs over bufferedPercent of the width: 50 on a 400 px bar ends at 200 px.
    canvas.drawRect(0, top, width * bufferedPercent / 100f, top + barHeight, paint);
    paint.setColor(progressColor);
    canvas.drawRect(0, top, x(currentTime), top + barHeight, paint);
    if (showScrubber) {
      paint.setColor(Color.WHITE);
      canvas.drawCircle(x(scrubberTime), getHeight() / 2f, barHeight * 2, paint);
    }
  }

  private float x(int time) {
    // A duration of zero or less maps every time to 0 rather than dividing by it; 30000 of 60000
    // ms on 400 px gives 200.
    return duration > 0 ? (float) getWidth() * time / duration : 0;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled() || !showScrubber || duration <= 0 || getWidth() == 0) {
      return false;
    }
    // The product is taken as a long, so a long duration times x cannot overflow an int. The
    // result is clamped, since a drag can leave the view: duration 600000 ms, x 300 and width 600
    // give 300000.
    int time = (int) Math.max(0, Math.min(duration, (long) duration * (int) event.getX() / getWidth()));
    switch (event.getAction()) {
      // A press starts the scrub and reports where it began.
      case MotionEvent.ACTION_DOWN:
        listener.onScrubStart();
        listener.onScrubMove(time);
        return true;
      case MotionEvent.ACTION_MOVE:
        listener.onScrubMove(time);
        return true;
      case MotionEvent.ACTION_UP:
        listener.onScrubEnd(time);
        return true;
      default:
        return false;
    }
  }
}
