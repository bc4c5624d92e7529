/*
 * Turns a search result page into playback in the watch activity. The ids of the page's videos are
 * collected in result order and passed to startPlayback with the stored auth and start index 0. On
 * error, a message built from the exception is shown through the activity.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;

import java.util.Iterator;
import java.util.LinkedList;

final class SearchResultCallback implements AsyncCallback {
  final WatchActivity activity;
  private final UserAuth auth;

  @Override
  public final void onError(Object request, Exception exception) {
    this.activity.showError(this.activity.messenger.getErrorMessage(exception));
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void onSuccess(Object request, Object response) {
      Page localSearchResult = (Page)response;
      // The emptiness test reads elementsPerPage, not the entries list; a page reporting 0 closes
      // the activity after the generic error.
      if (localSearchResult.elementsPerPage == 0) {
        L.debug("empty search result");
        this.activity.messenger.showMessage(R.string.error_generic);
        this.activity.finish();
        return;
      }
      // Ids keep result order, so playback begins with the first result.
      LinkedList localLinkedList = new LinkedList();
      for (Iterator localIterator = localSearchResult.entries.iterator(); localIterator.hasNext();) {
          localLinkedList.add(((Video)localIterator.next()).id);
      }
      activity.startPlayback(this.auth, null, localLinkedList, null, 0);
  }

  public SearchResultCallback(WatchActivity paramWatchActivity, UserAuth paramUserAuth) {
    this.activity = paramWatchActivity;
    this.auth = paramUserAuth;
  }
}
