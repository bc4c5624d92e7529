package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.Clock;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.Util;

import java.util.LinkedList;

/**
 * Limits the number of consecutive autoplays. Automatically trims any number
 * of autoplays that occurred over an hour ago.
 */
public final class AutoplayLimiter {
  /**
   * The maximum number of autoplays allowed over the last hour. This limit will
   * only be enforced if the video is marked with moderatedAutoplay.
   */
  private static final int MAX_AUTOPLAYS = 3;
  /**
   * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000, which fits in int arithmetic.
   */
  private static final long ONE_HOUR_MS = 1000 * 60 * 60;

  /**
   * Autoplay timestamps in ms, oldest first, because entries are only appended at the tail and
   * removed from the head.
   */
  private final LinkedList<Long> autoplayTimes;

  // set on initialization
  private final Clock clock;

  // set on initialization
  private final boolean enabled;

  /**
   * Constructs an AutoplayLimiter.
   * 
   * @param clock the clock used to time autoplays
   * @param enabled currently ignored; the limiter is always enabled
   */
  public AutoplayLimiter(Clock clock, boolean enabled) {
    this.clock = Preconditions.checkNotNull(clock, "clock can't be null");
    this.enabled = true;
    this.autoplayTimes = new LinkedList<Long>();
    autoplayTimes.clear();
  }

  /**
   * Records one autoplay for the given video. If the video is not moderated for
   * autoplay, this call is unnecessary.
   * 
   * @param autoplayedVideo the video that autoplayed
   */
  public final void recordAutoplay(Video autoplayedVideo) {
    // Only moderated videos are counted, so unmoderated autoplays never use up the limit.
    if (autoplayedVideo.moderatedAutoplay) {
      final long now = clock.currentTimeMillis();
      pruneExpired();
      autoplayTimes.addLast(now);
    }
  }

  /**
   * Tells whether the given video should be allowed to automatically play, or
   * blocked because it's over the limit.
   * 
   * @param next the video requesting autoplay
   * @return true if next should autoplay
   */
  public final boolean canAutoplay(Video next) {
    pruneExpired();
    // Since enabled is set true, a video with an empty owner never autoplays. A moderated video is
    // blocked once three autoplays fall within the last hour.
    return (!enabled || !Util.isEmpty(next.owner))
        && !(next.moderatedAutoplay && autoplayTimes.size() >= MAX_AUTOPLAYS);
  }

  /**
   * Drops timestamps strictly older than one hour; one exactly an hour old stays. Stops at the
   * first newer entry, relying on oldest-first order.
   */
  private void pruneExpired() {
    final long now = clock.currentTimeMillis();
    final long oneHourAgo = now - ONE_HOUR_MS;
    while (!autoplayTimes.isEmpty() && autoplayTimes.getFirst() < oneHourAgo) {
      autoplayTimes.removeFirst();
    }
  }
}
