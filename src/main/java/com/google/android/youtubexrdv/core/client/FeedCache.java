package com.google.android.youtubexrdv.core.client;

/**
 * The ContentCache under the name the tablet uses.
 */
public class FeedCache extends ContentCache {
}
