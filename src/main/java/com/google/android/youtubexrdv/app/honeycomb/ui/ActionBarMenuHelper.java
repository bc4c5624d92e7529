/*
 * Builds and runs the menu shared by every screen. onCreateMenu inflates it, makes this helper the
 * search field's query and expand listener, then applies the stored search mode and query, so
 * setSearchMode and setQuery calls made before the menu exists still take effect once it is
 * created. Upload, settings and a submitted search each log an analytics event labelled with the
 * screen name; settings and search then call onClose on each added ActionBarMenuListener.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.SearchView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.compat.MenuInflaterHelper;
import com.google.android.youtubexrdv.app.compat.MenuItemWrapper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.core.utils.UploadLauncher;
import com.google.android.youtubexrdv.mediaroute.MediaRouteVisibilityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The action bar items that every screen has: search, upload, settings and the media route items.
 * A submitted search opens the results; the media route item hides while search is expanded, if
 * its controller asks for that.
 */
public final class ActionBarMenuHelper implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
  /** How the search field shows: as an icon that expands, expanded, or not at all. */
  public enum SearchMode {
    ICONIFIED, EXPANDED, DISABLED
  }

  private final Activity activity;
  private final Navigator navigator;
  private final String screenName;
  private final MenuInflaterHelper inflater;
  /**
   * Called in the order they were added, each time settings opens or a search is submitted.
   */
  private final List<ActionBarMenuListener> listeners = new ArrayList<ActionBarMenuListener>();
  /**
   * Optional; while null, search expanding and collapsing is reported nowhere.
   */
  private MediaRouteVisibilityController mediaRouteController;
  /**
   * Kept even before the menu exists, so a mode set early is applied by onCreateMenu.
   */
  private SearchMode searchMode = SearchMode.ICONIFIED;
  /**
   * Null until onCreateMenu runs; every search method skips its work while it is null.
   */
  private MenuItem searchItem;
  /**
   * Last query passed to setQuery, put back into the field each time the menu is recreated.
   */
  private String query;

  private ActionBarMenuHelper(Activity activity, Navigator navigator, String screenName,
      MenuInflaterHelper inflater) {
    this.activity = activity;
    this.navigator = navigator;
    this.screenName = screenName;
    this.inflater = inflater;
  }

  /** The screen name labels what is tracked of the menu's use. */
  public static ActionBarMenuHelper create(Activity activity, Navigator navigator, String screenName,
      MenuInflaterHelper inflater) {
    return new ActionBarMenuHelper(activity, navigator, screenName, inflater);
  }

  public void setMediaRouteMenuController(MediaRouteVisibilityController controller) {
    mediaRouteController = controller;
  }

  public void addMenuListener(ActionBarMenuListener listener) {
    listeners.add(listener);
  }

  public boolean onCreateMenu(OptionsMenuWrapper menu) {
    inflater.inflate(R.menu.action_bar_menu, menu);
    searchItem = menu.getMenu().findItem(R.id.menu_search);
    searchItem.setOnActionExpandListener(this);
    // The inflated search item must have a SearchView as its action view, or this cast fails.
    SearchView searchView = (SearchView) searchItem.getActionView();
    searchView.setOnQueryTextListener(this);
    // Expanding clears the field, so the query goes in after.
    applySearchMode();
    if (query != null) {
      searchView.setQuery(query, false);
    }
    return true;
  }

  public boolean onCreateOptionsMenu(OptionsMenuWrapper menu) {
    return onCreateMenu(menu);
  }

  /** Search expands by itself; upload and settings open their screens. */
  public boolean onMenuItemSelected(MenuItemWrapper item) {
    if (item.getItemId() == R.id.menu_upload) {
      track("Upload");
      UploadLauncher.launch(activity);
      return true;
    } else if (item.getItemId() == R.id.menu_settings) {
      track("Settings");
      navigator.showSettings();
      close();
      return true;
    }
    // Returning false leaves search, and any item not listed above, to the default handling.
    return false;
  }

  public boolean onOptionsItemSelected(MenuItemWrapper item) {
    return onMenuItemSelected(item);
  }

  public void setSearchExpanded(boolean expanded) {
    // Returning early for DISABLED means a hidden search item is never expanded.
    if (searchItem == null || searchMode == SearchMode.DISABLED) {
      return;
    }
    if (expanded) {
      searchItem.expandActionView();
    } else {
      searchItem.collapseActionView();
    }
  }

  public void showSearch(boolean show) {
    setSearchExpanded(show);
  }

  public void setSearchMode(SearchMode mode) {
    searchMode = mode;
    applySearchMode();
  }

  /** Shows the query in the search field, and searches it if asked. */
  public void setQuery(String query, boolean submit) {
    this.query = query;
    if (searchItem != null) {
      ((SearchView) searchItem.getActionView()).setQuery(query, submit);
    }
  }

  public void onPause() {
    // An EXPANDED search stays open across a pause; only the iconified one is folded back.
    if (searchMode == SearchMode.ICONIFIED) {
      setSearchExpanded(false);
    }
  }

  public void onStop() {
    onPause();
  }

  private void applySearchMode() {
    if (searchItem != null) {
      // For ICONIFIED the item shows collapsed, for EXPANDED it shows expanded, and for DISABLED
      // it is hidden and setSearchExpanded returns at once.
      searchItem.setVisible(searchMode != SearchMode.DISABLED);
      setSearchExpanded(searchMode == SearchMode.EXPANDED);
    }
  }

  @Override
  public boolean onQueryTextSubmit(String submitted) {
    track("Search");
    navigator.showResults(submitted);
    // The iconified field folds back before the listeners are told, so it is closed when they act.
    if (searchMode == SearchMode.ICONIFIED) {
      setSearchExpanded(false);
    }
    close();
    // True marks the submit as handled, so the SearchView runs no search of its own.
    return true;
  }

  @Override
  public boolean onQueryTextChange(String text) {
    // False leaves typing to the SearchView's default behaviour.
    return false;
  }

  @Override
  public boolean onMenuItemActionExpand(MenuItem item) {
    if (mediaRouteController != null) {
      mediaRouteController.setSearchExpanded(true);
    }
    // True lets the expansion go ahead; false would stop it.
    return true;
  }

  @Override
  public boolean onMenuItemActionCollapse(MenuItem item) {
    if (mediaRouteController != null) {
      mediaRouteController.setSearchExpanded(false);
    }
    // True lets the collapse go ahead after the controller is told.
    return true;
  }

  private void track(String action) {
    ((YouTubeApplication) activity.getApplication()).getAnalytics().trackEvent(action, screenName);
  }

  private void close() {
    for (ActionBarMenuListener listener : listeners) {
      listener.onClose();
    }
  }
}
