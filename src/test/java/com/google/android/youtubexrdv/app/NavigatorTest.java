package com.google.android.youtubexrdv.app;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.android.youtubexrdv.core.client.VideoSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {
  /** Implements the tablet's names, as TabletNavigator does. */
  private static final class TabletNames implements Navigator {
    final StringBuilder opened = new StringBuilder();

    @Override
    public void openHome() {
      opened.append("home;");
    }

    @Override
    public void openChannelAt(Uri channelUri, int cardId) {
      opened.append("channel ").append(channelUri).append(' ').append(cardId).append(';');
    }

    @Override
    public void openWatch(String videoId, boolean authenticate, VideoSection referrer) {
      opened.append("watch ").append(videoId).append(' ').append(referrer).append(';');
    }
  }

  @Test
  public void everyNameReachesItsTwin() {
    TabletNames navigator = new TabletNames();
    navigator.goHome();
    navigator.showHome();
    navigator.openChannel(Uri.parse("http://h/api/users/a"), 7);
    navigator.goToWatch("v1", false, VideoPlacements.BROWSE);
    navigator.openVideo(Uri.parse("http://h/watch?v=v2"), false, VideoPlacements.HOME_FEED);
    assertEquals("home;home;channel http://h/api/users/a 7;watch v1 browse;watch v2 home_feed;",
        navigator.opened.toString());
  }
}
