/*
 * Sets up a store of recent search suggestions that saves only the query text. AUTHORITY and MODE
 * are public so that a SearchRecentSuggestions writer can name the same store.
 */
package com.google.android.youtubexrdv.app;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the recent search queries as suggestions.
 */
public final class SearchSuggestionsProvider extends SearchRecentSuggestionsProvider {
  public static final String AUTHORITY = "com.google.android.youtubexrdv.suggestions";
  public static final int MODE = DATABASE_MODE_QUERIES;

  public SearchSuggestionsProvider() {
    setupSuggestions(AUTHORITY, MODE);
  }
}
