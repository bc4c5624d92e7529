package com.google.android.youtubexrdv.core.model;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A playlist's metadata. It is kept in saved state, so its URIs are written as strings.
 */
public final class Playlist implements Serializable {
  private static final long serialVersionUID = 1L;

  public String title;
  public String summary;
  public String author;
  /** The number of videos. */
  public int size;
  /** The feed of the playlist's videos. */
  public transient Uri contentUri;
  /** The playlist's own URI; deleting it deletes the playlist. */
  public transient Uri editUri;

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    out.writeObject(contentUri == null ? null : contentUri.toString());
    out.writeObject(editUri == null ? null : editUri.toString());
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    String content = (String) in.readObject();
    String edit = (String) in.readObject();
    contentUri = content == null ? null : Uri.parse(content);
    editUri = edit == null ? null : Uri.parse(edit);
  }
}
