package com.google.android.youtubexrdv.core.utils;

import com.google.android.youtubexrdv.core.model.Stream;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Operations on a video's set of streams.
 */
public final class StreamUtils {
  private StreamUtils() {
  }

  /** Removes the streams of the given quality from the set and returns them. */
  public static Set<Stream> extractQuality(Set<Stream> streams, Stream.Quality quality) {
    Set<Stream> extracted = new HashSet<Stream>();
    for (Iterator<Stream> it = streams.iterator(); it.hasNext();) {
      Stream stream = it.next();
      if (stream.quality == quality) {
        extracted.add(stream);
        it.remove();
      }
    }
    return extracted;
  }

  public static boolean has3dStreams(Set<Stream> streams) {
    for (Stream stream : streams) {
      if (stream.is3D) {
        return true;
      }
    }
    return false;
  }

  /** Keeps only the 3D streams if include3d is set, else only the others. */
  public static void filter3d(Set<Stream> streams, boolean include3d) {
    for (Iterator<Stream> it = streams.iterator(); it.hasNext();) {
      if (it.next().is3D != include3d) {
        it.remove();
      }
    }
  }

  /** The first stream in the order of the given qualities, or null if none is there. */
  public static Stream selectFirst(Set<Stream> streams, Stream.Quality[] order) {
    for (Stream.Quality quality : order) {
      for (Stream stream : streams) {
        if (stream.quality == quality) {
          return stream;
        }
      }
    }
    return null;
  }
}
