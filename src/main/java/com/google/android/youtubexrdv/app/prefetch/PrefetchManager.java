package com.google.android.youtubexrdv.app.prefetch;

/**
 * Prefetches videos for offline watching. Only its type is used so far: video rows take one, or
 * null, in their constructor.
 */
public class PrefetchManager {
}
