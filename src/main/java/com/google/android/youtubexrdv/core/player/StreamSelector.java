/*
 * Chooses which video streams to play from a Video's stream set, based on fixed settings and the
 * current network status. Live videos get one HLS stream. Other videos get a filtered copy of
 * their streams, from which an HD and an SD stream are picked using preference orders that depend
 * on whether the network is fast. chooseQuality applies the same orders to a plain set of
 * qualities, and canAutoSelect gates automatic quality selection.
 */
package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.model.Stream;
import com.google.android.youtubexrdv.core.model.StreamSelection;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.StreamUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A default implementation of {@link StreamChooser} which makes all the choices
 * based on settings.
 * 
 */
public final class StreamSelector implements StreamChooser {
  private final boolean allow720p;
  private final boolean allow3d;
  private final boolean disableAutoSelect;
  private final boolean lowBandwidth;
  /**
   * Only isFastNetwork and isMetered are read from this object.
   */
  private final BitmapLoader networkStatus;
  private final boolean hlsPreferred;

  /**
   * Constructs a StreamSelector that does not prefer HLS.
   * 
   * @param networkStatus the network status
   * @param allow720p whether to allow selection of 720p streams
   * @param lowBandwidth uses low resolution mobile streams
   * @param disableAutoSelect disables automatic quality selection
   * @param allow3d whether to allow selection of 3d streams
   */
  public StreamSelector(BitmapLoader networkStatus, boolean allow720p,
      boolean lowBandwidth, boolean disableAutoSelect, boolean allow3d) {
    this(
        networkStatus, allow720p, lowBandwidth, disableAutoSelect, allow3d, false);
  }

  private StreamSelector(BitmapLoader networkStatus,
      boolean allow720p, boolean lowBandwidth, boolean disableAutoSelect,
      boolean allow3d, boolean preferHls) {
    this.networkStatus = Preconditions.checkNotNull(
        networkStatus, "networkStatus cannot be null");
    this.allow720p = allow720p;
    this.lowBandwidth = lowBandwidth;
    this.disableAutoSelect = disableAutoSelect;
    this.allow3d = allow3d;
    this.hlsPreferred = false;
  }

  @Override
  public final StreamSelection chooseStreams(Video video, Set<String> supportedMimeTypes)
      throws MissingStreamException {
    // Working on a copy keeps video.streams untouched by the filtering below.
    Set<Stream> streamListCopy = new HashSet<Stream>(video.streams);

    StreamSelection selection;

    if (video.isLive()) {
      Set<Stream> streamFilter =
          StreamUtils.extractQuality(streamListCopy, Stream.Quality.STREAM_HLS);

      if (streamFilter.isEmpty()) {
        throw new MissingStreamException();
      }

      Stream stream;

      // If there are several HLS streams, the one the returned set's iterator yields first is
      // used.
      stream = streamFilter.iterator().next();
      selection = new StreamSelection(stream);
    } else {
      // 3D is kept only if the settings allow it, the video is 3D with a DECLARED or UPLOADED
      // source, and it actually has 3D streams.
      boolean include3d = allow3d;
      if (include3d) {
        include3d = video.is3d && (video.threeDSource == Video.ThreeDSource.DECLARED
            || video.threeDSource == Video.ThreeDSource.UPLOADED)
            && StreamUtils.has3dStreams(streamListCopy);
      }
      StreamUtils.filter3d(streamListCopy, include3d);
      filterStreams(streamListCopy, supportedMimeTypes);

      // Empty means no stream passed the 3D, quality and MIME filters; for example, lowBandwidth
      // with only 360p and 480p streams.
      if (streamListCopy.isEmpty()) {
        throw new MissingStreamException();
      }

      if (!hlsPreferred) {
        StreamUtils.extractQuality(streamListCopy, Stream.Quality.STREAM_HLS);
      }

      Stream.Quality[] hdOrder = getHdQualities();

      Stream.Quality[] sdOrder = getSdQualities();

      // Select hdStream first
      Stream hdStream = StreamUtils.selectFirst(
          streamListCopy, hdOrder);
      if (hdStream != null) {
        // extractQuality is applied for its effect on streamListCopy before the SD pick; its
        // return value is not used.
        StreamUtils.extractQuality(streamListCopy, hdStream.quality);
      }

      Stream sdStream = StreamUtils.selectFirst(streamListCopy, sdOrder);

      // Either pick may be null alone; the selection fails only when both are.
      if (hdStream == null && sdStream == null) {
        throw new MissingStreamException();
      }
      selection = new StreamSelection(hdStream, sdStream);
    }
    return selection;
  }

  /**
   * A stream is removed if any rule matches: 720p when not allowed; 720p, 480p or 360p under
   * lowBandwidth; any 3D stream when 3D is off; a MIME type outside supportedMimeTypes (checked
   * only when that set is non-null); or 3D at a quality other than 720p or 360p.
   */
  private void filterStreams(Set<Stream> streamSet,
      Set<String> supportedMimeTypes) {
    Iterator<Stream> it = streamSet.iterator();
    while (it.hasNext()) {
      Stream stream = it.next();
      boolean shouldRemove = false;

      shouldRemove |= !allow720p && stream.quality == Stream.Quality.STREAM_720P;

      shouldRemove |= lowBandwidth
          && (stream.quality == Stream.Quality.STREAM_720P
              || stream.quality == Stream.Quality.STREAM_480P || stream.quality == Stream.Quality.STREAM_360P);

      shouldRemove |= !allow3d && stream.is3D;

      shouldRemove |=
          supportedMimeTypes != null
              && !supportedMimeTypes.contains(stream.mimeType);

      shouldRemove |=
          stream.is3D
              && stream.quality != Stream.Quality.STREAM_720P 
              && stream.quality != Stream.Quality.STREAM_360P;

      if (shouldRemove) {
        it.remove();
      }
    }
  }

  @Override
  public final Stream.Quality chooseQuality(Set<Stream.Quality> qualities, boolean preferHD) {
    // Example: qualities {360p, 240p} with preferHD on a fast network walks HLS, 720p, 360p and
    // returns 360p; without preferHD on a slow network it returns 240p. Null means no quality in
    // the set appears in the order, which includes an empty set.
    Stream.Quality[] order = preferHD ? getHdQualities() : getSdQualities();

    for (Stream.Quality desired : order) {
      for (Stream.Quality quality : qualities) {
        if (desired == quality) {
          return quality;
        }
      }
    }
    return null;
  }

  @Override
  public final boolean canAutoSelect() {
    // Automatic selection needs a fast, unmetered network and must not be disabled in the
    // settings.
    return networkStatus.isFastNetwork() && !disableAutoSelect && !networkStatus.isMetered();
  }

  private Stream.Quality[] getHdQualities() {
    Stream.Quality[] hdOrder;
    // On a slow network the HD order falls back to 360p alone, and the SD order puts 360p last,
    // after 240p and 144p.
    if (networkStatus.isFastNetwork()) {
      hdOrder = new Stream.Quality[] {
          Stream.Quality.STREAM_HLS, Stream.Quality.STREAM_720P,
          Stream.Quality.STREAM_360P
      };
    } else {
      hdOrder = new Stream.Quality[] { Stream.Quality.STREAM_360P };
    }
    return hdOrder;
  }

  private Stream.Quality[] getSdQualities() {
    Stream.Quality[] sdOrder;
    if (networkStatus.isFastNetwork()) {
      sdOrder = new Stream.Quality[] { Stream.Quality.STREAM_360P,
          Stream.Quality.STREAM_240P, Stream.Quality.STREAM_144P };
    } else {
      sdOrder = new Stream.Quality[] { Stream.Quality.STREAM_240P,
          Stream.Quality.STREAM_144P, Stream.Quality.STREAM_360P };
    }
    return sdOrder;
  }
}
