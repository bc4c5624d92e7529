/*
 * Shows the result of an asynchronous thumbnail load in the edit activity's thumbnailView. A
 * failure shows the ic_no_thumb placeholder, and a success shows the returned bitmap.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.graphics.Bitmap;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.AsyncCallback;

final class ThumbnailCallback implements AsyncCallback {
	
	final EditVideoActivity activity;

	ThumbnailCallback(EditVideoActivity paramEditVideoActivity) {
		this.activity = paramEditVideoActivity;
	}

	@Override
	public final void onError(Object request, Exception exception) {
		activity.thumbnailView.setImageResource(R.drawable.ic_no_thumb);
	}

	@Override
	public final void onSuccess(Object request, Object response) {
		// The response must be a Bitmap, or this cast throws.
		Bitmap localBitmap = (Bitmap) response;
		activity.thumbnailView.setImageBitmap(localBitmap);
	}
	
}
