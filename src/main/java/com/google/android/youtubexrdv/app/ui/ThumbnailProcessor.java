package com.google.android.youtubexrdv.app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.google.android.youtubexrdv.core.async.BitmapLoader;

/**
 * Prepares a loaded playlist thumbnail for its grid cell, which shows it scaled, so it is kept as
 * loaded.
 */
public final class ThumbnailProcessor implements BitmapLoader.Processor {
    public ThumbnailProcessor(Resources resources) {
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return bitmap;
    }
}
