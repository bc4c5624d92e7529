/*
 * Fetches an image over HTTP on the given executor and decodes it to a Bitmap. The result or error
 * is delivered on the executor's thread, with the Uri as the request object.
 */
package com.google.android.youtubexrdv.core.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Loads images (thumbnails, avatars, watermarks) on the executor. The callback gets the image's
 * Uri as the request and a Bitmap.
 */
public class VideoStore {
  private final Executor executor;

  public VideoStore(Executor executor) {
    this.executor = Preconditions.checkNotNull(executor, "executor cannot be null");
  }

  public void requestImage(final Uri uri, final AsyncCallback callback) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        Bitmap bitmap;
        try {
          // The null check runs inside the task, so a null uri reaches the callback's onError
          // rather than the caller.
          byte[] data = Http.fetch("GET", Preconditions.checkNotNull(uri, "uri cannot be null"),
              null, null);
          bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
          // decodeByteArray returns null for bytes it can't decode; this turns that into an error
          // like any failed fetch.
          if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
          }
        } catch (Exception e) {
          callback.onError(uri, e);
          return;
        }
        // This call sits outside the try, so an exception thrown by onResponse is not reported
        // again through onError.
        callback.onResponse(uri, bitmap);
      }
    });
  }
}
