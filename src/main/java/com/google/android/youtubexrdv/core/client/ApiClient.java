package com.google.android.youtubexrdv.core.client;

/**
 * The upload client, as the upload form receives it. ApiService is the one implementation.
 */
public interface ApiClient {
}
