/*
 * Turns a loaded page of playlist entries into a watch queue: onSuccess collects each entry's
 * video id in page order and has the owner load them starting at index 0. An error, or a page
 * whose elementsPerPage is not positive, falls back to loading from the stored intent with the
 * same user.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.Intent;

import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class PlaylistPageCallback
    implements AsyncCallback {

  final WatchController owner;
  /**
   * Kept as a copy, so later changes to the caller's intent do not reach the fallback.
   */
  private final Intent intent;
  private final UserAuth auth;

  @Override
  public void onError(Object request, Exception exception) {
    owner.loadFromIntent(intent, auth);
  }

  @Override
  public void onSuccess(Object request, Object response) {
    Page page = (Page) response;
    if (page.elementsPerPage > 0) {
      List videoIds = new LinkedList();
      for (Iterator it = page.entries.iterator(); it.hasNext();) {
        Video video = (Video) it.next();
        videoIds.add(video.id);
      }

      owner.loadVideos(auth, null, videoIds, null, 0, null);
    }
    else
    {
      owner.loadFromIntent(intent, auth);
    }
  }

  public PlaylistPageCallback(WatchController watchcontroller, Intent intent, UserAuth userauth) {
    owner = watchcontroller;
    // Without the search action, so the fallback takes the intent's other extras, once.
    this.intent = new Intent(intent).setAction(null);
    auth = userauth;
  }
}
