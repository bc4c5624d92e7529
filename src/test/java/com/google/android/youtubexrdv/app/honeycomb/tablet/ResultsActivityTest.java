/*
 * Opens search results for a query on the tablet and checks the title, the query left in the
 * action bar's search field and the result titles. Changing the time filter must reload the list
 * with fewer results. The test then blocks until the recent-suggestions write is done and reads
 * the provider back to see the query stored. Finally it checks that the home item leads to the
 * home screen.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Spinner;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.SearchSuggestionsProvider;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.List;

/** Search results on the tablet. */
public class ResultsActivityTest extends TabletScreens {
  /** The search field that the screen's action bar shows. */
  private static SearchView searchField(View view) {
    // Depth-first over the view tree, in child order. It returns the first SearchView found, or
    // null when there is none, so a missing field fails as a NullPointerException at the caller.
    if (view instanceof SearchView) {
      return (SearchView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      SearchView found = searchField(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void showsTheQueryTheTimeFilterAndTheResultsAndKeepsTheQuery() throws Exception {
    ResultsActivity results = open(ResultsActivity.class, navigator -> navigator.openSearch("song"));
    assertEquals(results.getString(R.string.title_search_results), results.getTitle());
    assertEquals("song", searchField(results.getWindow().getDecorView()).getQuery().toString());
    assertEquals(List.of("Morning Song", "Evening Song", "Night Drive Song"),
        titles(results.findViewById(R.id.videos)));

    Spinner timeFilter =
        (Spinner) results.getActionBar().getCustomView().findViewById(R.id.time_filter);
    assertEquals("All time", timeFilter.getSelectedItem());
    // Index 1 is the filter entry after "All time". settle lets the reload finish before the list
    // is read again.
    timeFilter.setSelection(1);
    AppLauncher.settle();
    assertEquals(List.of("Morning Song", "Evening Song"), titles(results.findViewById(R.id.videos)));

    // SearchRecentSuggestions saves queries on a background thread. waitForSave is not accessible,
    // so reflection is used to block until the save ends; otherwise the query below could run
    // before the row exists.
    Method wait = SearchRecentSuggestions.class.getDeclaredMethod("waitForSave");
    wait.setAccessible(true);
    wait.invoke(AppLauncher.application().getRecentSuggestions());
    Cursor recent = results.getContentResolver().query(
        Uri.parse("content://" + SearchSuggestionsProvider.AUTHORITY + "/suggestions"),
        new String[] {"query"}, null, null, null);
    // The first row of the result is taken to be the saved query; no sort order is given.
    recent.moveToFirst();
    assertEquals("song", recent.getString(0));

    shadowOf(results).clickMenuItem(android.R.id.home);
    assertTrue(opened(Navigator::openHome).filterEquals(next(results)));
  }
}
