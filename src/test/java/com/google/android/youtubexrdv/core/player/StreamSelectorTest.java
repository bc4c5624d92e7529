/*
 * Tests how StreamSelector picks an HD and an SD stream from a video's streams, for Wi-Fi or a
 * mobile subtype, a MIME filter and four flags. network sets the active NetworkInfo in
 * Robolectric's ConnectivityManager and returns a BitmapLoader, the only network source handed to
 * the selector. By the checks below, the first flag allows 720p, the second is low bandwidth, a
 * true third flag stops auto-selection and the fourth allows 3D. chooseStreams returns a
 * StreamSelection with either pick possibly null, or throws MissingStreamException when nothing
 * fits.
 */
package com.google.android.youtubexrdv.core.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.google.android.youtubexrdv.core.model.Stream;
import com.google.android.youtubexrdv.core.model.Stream.Quality;
import com.google.android.youtubexrdv.core.model.StreamSelection;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StreamSelectorTest {
  /**
   * The accepted MIME types for most calls: only MP4.
   */
  private static final Set<String> MP4 = Collections.singleton("video/mp4");

  private static Stream stream(Quality quality, String mime, boolean is3d) {
    // The URI combines quality, MIME type and 3D flag, so each combination gets its own URI.
    return new Stream(Uri.parse("http://127.0.0.1/s/" + quality + mime + is3d), quality, mime, is3d);
  }

  private static Video video(Stream... streams) {
    Video video = new Video();
    video.owner = "owner";
    // A mutable HashSet, so a test can remove a stream and choose again.
    video.streams = new HashSet<Stream>(Arrays.asList(streams));
    return video;
  }

  /** Sets the active network: Wi-Fi when subtype is -1, else mobile of that subtype. */
  private static BitmapLoader network(int subtype) {
    Context context = RuntimeEnvironment.getApplication();
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // -1 only marks Wi-Fi, so Math.max gives Wi-Fi subtype 0.
    NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        subtype < 0 ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
        Math.max(subtype, 0), true, NetworkInfo.State.CONNECTED);
    shadowOf(cm).setActiveNetworkInfo(info);
    // Made after the active network is set, so it sees that network.
    return new BitmapLoader(context);
  }

  private static void assertMissing(StreamSelector selector, Video video, Set<String> mimes) {
    try {
      selector.chooseStreams(video, mimes);
      // Reached only when chooseStreams returned normally.
      fail("expected MissingStreamException");
    } catch (MissingStreamException expected) {
    }
  }

  @Test
  public void liveVideosPlayOnlyHls() throws Exception {
    StreamSelector selector = new StreamSelector(network(-1), true, false, false, false);
    Stream hls = stream(Quality.STREAM_HLS, "application/x-mpegURL", false);
    Video live = video(hls, stream(Quality.STREAM_720P, "video/mp4", false));
    live.live = true;
    StreamSelection selection = selector.chooseStreams(live, MP4);
    // A live video takes the HLS stream as HD and has no SD pick.
    assertSame(hls, selection.hdStream);
    assertNull(selection.sdStream);

    // With HLS gone, the remaining 720p MP4 is not used for a live video, so choosing throws.
    live.streams.remove(hls);
    assertMissing(selector, live, MP4);
  }

  @Test
  public void fastNetworkPicksBestHdAndNextSd() throws Exception {
    Stream p720 = stream(Quality.STREAM_720P, "video/mp4", false);
    Stream p360 = stream(Quality.STREAM_360P, "video/mp4", false);
    Stream p240 = stream(Quality.STREAM_240P, "video/mp4", false);
    Stream webm = stream(Quality.STREAM_144P, "video/webm", false);
    // The HLS-quality stream here has MP4 type but the video isn't live, and it is never picked
    // below.
    Video video = video(stream(Quality.STREAM_HLS, "video/mp4", false), p720, p360, p240, webm);
    BitmapLoader wifi = network(-1);

    StreamSelection selection =
        new StreamSelector(wifi, true, false, false, false).chooseStreams(video, MP4);
    // On Wi-Fi the best stream, 720p, is HD and the next one present, 360p, is SD; no 480p stream
    // exists.
    assertSame(p720, selection.hdStream);
    assertSame(p360, selection.sdStream);

    // Without 720p the HD pick falls to 360p, and SD never takes HD's quality.
    selection = new StreamSelector(wifi, false, false, false, false).chooseStreams(video, MP4);
    assertSame(p360, selection.hdStream);
    assertSame(p240, selection.sdStream);

    // Low bandwidth drops 720p, 480p and 360p; the MIME filter drops the WebM stream.
    selection = new StreamSelector(wifi, true, true, false, false).chooseStreams(video, MP4);
    // Low bandwidth leaves only 240p among the MP4 streams, which goes to SD with no HD.
    assertNull(selection.hdStream);
    assertSame(p240, selection.sdStream);
    // Filtering leaves the video's own stream set untouched: all 5 are still there.
    assertEquals(5, video.streams.size());

    // A null MIME set filters nothing.
    selection = new StreamSelector(wifi, true, true, false, false).chooseStreams(video(webm), null);
    // The 144p WebM stream, previously filtered out, becomes the SD pick.
    assertSame(webm, selection.sdStream);
  }

  @Test
  public void slowNetworkPrefersSmallStreams() throws Exception {
    Stream p720 = stream(Quality.STREAM_720P, "video/mp4", false);
    Stream p360 = stream(Quality.STREAM_360P, "video/mp4", false);
    Stream p144 = stream(Quality.STREAM_144P, "video/mp4", false);
    // EDGE is a slow mobile network.
    StreamSelector selector =
        new StreamSelector(network(TelephonyManager.NETWORK_TYPE_EDGE), true, false, false, false);

    StreamSelection selection = selector.chooseStreams(video(p720, p360, p144), MP4);
    // On EDGE 720p is skipped: 360p becomes HD and 144p SD.
    assertSame(p360, selection.hdStream);
    assertSame(p144, selection.sdStream);

    // With only 720p there is no HD or SD pick at all.
    assertMissing(selector, video(p720), MP4);
    // On EDGE auto-selection is off, and from 360p and 240p the smaller 240p is chosen.
    assertFalse(selector.canAutoSelect());
    assertEquals(Quality.STREAM_240P, selector.chooseQuality(
        new HashSet<Quality>(Arrays.asList(Quality.STREAM_360P, Quality.STREAM_240P)), false));
  }

  @Test
  public void threeDStreamsOnlyForDeclared3dVideosWhenAllowed() throws Exception {
    // One flat stream and one 3D stream at 360p, and a 3D stream at 480p.
    Stream flat = stream(Quality.STREAM_360P, "video/mp4", false);
    Stream deep360 = stream(Quality.STREAM_360P, "video/mp4", true);
    Stream deep480 = stream(Quality.STREAM_480P, "video/mp4", true);
    Video video = video(flat, deep360, deep480);
    video.is3d = true;
    video.threeDSource = Video.ThreeDSource.DECLARED;
    BitmapLoader wifi = network(-1);

    // Allowed: only 3D streams stay, and only at 720p or 360p.
    StreamSelection selection =
        new StreamSelector(wifi, true, false, false, true).chooseStreams(video, MP4);
    // Only 3D streams are left and 480p is dropped, so 360p takes HD and no SD remains.
    assertSame(deep360, selection.hdStream);
    assertNull(selection.sdStream);

    // Not allowed, or not a declared 3D video: the flat stream plays.
    assertSame(flat, new StreamSelector(wifi, true, false, false, false)
        .chooseStreams(video, MP4).hdStream);
    // With NONE as the source, allowing 3D no longer matters and the flat stream plays.
    video.threeDSource = Video.ThreeDSource.NONE;
    assertSame(flat, new StreamSelector(wifi, true, false, false, true)
        .chooseStreams(video, MP4).hdStream);
  }

  @Test
  public void autoSelectNeedsFastUnmeteredNetworkAndTheSetting() {
    // Wi-Fi allows auto-selection, but not with the third flag set; LTE, though fast, is mobile
    // and doesn't allow it.
    assertTrue(new StreamSelector(network(-1), true, false, false, false).canAutoSelect());
    assertFalse(new StreamSelector(network(-1), true, false, true, false).canAutoSelect());
    assertFalse(new StreamSelector(network(TelephonyManager.NETWORK_TYPE_LTE), true, false, false,
        false).canAutoSelect());
  }
}
