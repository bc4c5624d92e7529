package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.AsyncCallback;

/**
 * A holder whose row has a thumbnail loaded apart from the item. Until the bitmap arrives the
 * placeholder shows. A bitmap that arrives after the row was bound to another item is dropped.
 */
public abstract class ThumbnailViewHolder implements ItemViewHolder {
    private final View root;
    private final ImageView thumbnail;
    private final Handler handler;
    private Object item;

    public ThumbnailViewHolder(Context context, View root, int thumbnailViewId) {
        this.root = root;
        this.thumbnail = (ImageView) root.findViewById(thumbnailViewId);
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Starts loading the thumbnail of item into view; callback receives the Bitmap, which may be
     * null.
     */
    protected abstract void requestThumbnail(Object item, View view, AsyncCallback callback);

    @Override
    public View bind(int position, Object item) {
        this.item = item;
        if (thumbnail != null) {
            thumbnail.setImageResource(R.drawable.ic_no_thumb);
            requestThumbnail(item, thumbnail, new ThumbnailCallback(item));
        }
        return root;
    }

    private final class ThumbnailCallback implements AsyncCallback, Runnable {
        private final Object requested;
        private Bitmap bitmap;

        ThumbnailCallback(Object requested) {
            this.requested = requested;
        }

        @Override
        public void onResponse(Object request, Object result) {
            bitmap = (Bitmap) result;
            // Callers may answer on any thread; views are touched on the main thread only.
            handler.post(this);
        }

        @Override
        public void onError(Object request, Exception error) {
        }

        @Override
        public void run() {
            if (item == requested && bitmap != null) {
                thumbnail.setImageBitmap(bitmap);
            }
        }
    }
}
