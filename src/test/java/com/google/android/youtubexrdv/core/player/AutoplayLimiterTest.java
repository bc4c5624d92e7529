/*
 * Tests AutoplayLimiter with a Clock that returns the field now, so each test moves time by adding
 * to it: at most three moderated autoplays count within an hour, unmoderated ones are not limited,
 * and a video without an owner is refused.
 */
package com.google.android.youtubexrdv.core.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoplayLimiterTest {
  /**
   * Any starting time works; only the differences between calls matter.
   */
  private long now = 1000000L;

  private final Clock clock = new Clock() {
    @Override
    public long currentTimeMillis() {
      return now;
    }
  };

  private static Video video(String owner, boolean moderated) {
    Video video = new Video();
    video.owner = owner;
    video.moderatedAutoplay = moderated;
    return video;
  }

  @Test
  public void atMostThreeModeratedAutoplaysAnHour() {
    AutoplayLimiter limiter = new AutoplayLimiter(clock, true);
    Video moderated = video("owner", true);
    Video free = video("owner", false);
    // Moderated autoplays are recorded at 0, 1 and 2 minutes; the unmoderated ones recorded beside
    // them don't count toward the limit.
    for (int i = 0; i < 3; i++) {
      assertTrue(limiter.canAutoplay(moderated));
      limiter.recordAutoplay(moderated);
      limiter.recordAutoplay(free);
      now += 60 * 1000;
    }
    assertFalse(limiter.canAutoplay(moderated));
    assertTrue(limiter.canAutoplay(free));

    // An hour after the first, it no longer counts.
    now += 57 * 60 * 1000 + 1;
    // The loop left now 3 minutes past the first autoplay; adding 57 minutes plus 1 ms puts it
    // just over an hour old.
    assertTrue(limiter.canAutoplay(moderated));
  }

  @Test
  public void videoWithoutOwnerNeverAutoplays() {
    AutoplayLimiter limiter = new AutoplayLimiter(clock, false);
    // An empty owner and a null owner are both refused.
    assertFalse(limiter.canAutoplay(video("", false)));
    assertFalse(limiter.canAutoplay(video(null, false)));
  }
}
