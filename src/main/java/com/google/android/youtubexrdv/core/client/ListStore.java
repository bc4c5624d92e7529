package com.google.android.youtubexrdv.core.client;

/**
 * The MetadataStore under the name the tablet uses.
 */
public class ListStore extends MetadataStore {
  public ListStore(ApiService apiService, ContentCache cache) {
    super(apiService, cache);
  }
}
