package com.google.android.youtubexrdv.core.ui;

import android.app.Activity;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Loads feeds page by page into an ItemFactory shown by a ListPresenter. The requests of one load
 * run one after another and their entries follow each other; the first page that arrives replaces
 * what was shown. The next page of the last request loads when the list is scrolled to its end.
 */
public class PagedListController implements ItemPresenter {
  public final Activity activity;
  private final ListPresenter listPresenter;
  private final ItemFactory itemFactory;
  private final ArtistTapeLoader loader;
  private final AccountSettings accountSettings;
  private final LinkedList pending = new LinkedList();
  /** The request in flight, or the last one sent, which retry sends again. */
  private GDataRequest lastRequest;
  private GDataRequest nextPage;
  private UserAuth userAuth;
  private boolean loading;
  private boolean replace;
  private int loadedCount;
  /** Raised by stop, so that answers to earlier requests are dropped. */
  private int generation;

  public PagedListController(Activity activity, ListPresenter listPresenter,
      ItemFactory itemFactory, ArtistTapeLoader loader, AccountSettings accountSettings) {
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.listPresenter = Preconditions.checkNotNull(listPresenter, "listPresenter cannot be null");
    this.itemFactory = Preconditions.checkNotNull(itemFactory, "itemFactory cannot be null");
    this.loader = Preconditions.checkNotNull(loader, "loader cannot be null");
    this.accountSettings = Preconditions.checkNotNull(accountSettings,
        "accountSettings cannot be null");
    listPresenter.setAdapter(itemFactory);
    listPresenter.setController(this);
  }

  /**
   * The view is bound in the constructor and loading starts with load, so there is nothing to
   * prepare here.
   */
  @Override
  public void start() {
  }

  /**
   * Drops the answers of requests still in flight, and pages no further. The items shown stay.
   */
  @Override
  public void stop() {
    generation++;
    nextPage = null;
    if (loading) {
      loading = false;
      listPresenter.hideStatus();
    }
  }

  @Override
  public void load(GDataRequest... requests) {
    stop();
    pending.clear();
    pending.addAll(Arrays.asList(requests));
    replace = true;
    userAuth = requests[0].userAuth;
    listPresenter.showLoading();
    request((GDataRequest) pending.removeFirst());
  }

  /**
   * Stops loading and empties the list.
   */
  public void clear() {
    stop();
    pending.clear();
    lastRequest = null;
    loadedCount = 0;
    itemFactory.clear();
    listPresenter.hideStatus();
  }

  public void reset() {
    clear();
  }

  public void showLoading() {
    listPresenter.showLoading();
  }

  /**
   * Shows the generic error with a retry button, which sends the last request again.
   */
  public void showError() {
    listPresenter.showError(activity.getString(R.string.error_generic), true);
  }

  public void retry() {
    if (lastRequest != null && !loading) {
      listPresenter.showLoading();
      request(lastRequest);
    }
  }

  public void loadMore() {
    if (nextPage != null && !loading) {
      GDataRequest request = nextPage;
      nextPage = null;
      listPresenter.showLoading();
      request(request);
    }
  }

  /**
   * The user of the current load, or null when it was made without one.
   */
  public UserAuth getUserAuth() {
    return userAuth;
  }

  /**
   * The number of items the current load has added.
   */
  public int getLoadedItemCount() {
    return loadedCount;
  }

  /**
   * Called by the view as it scrolls: reaching the last row loads the next page.
   */
  public void onScroll(ListPresenter presenter, int firstVisible, int visibleCount, int total) {
    if (total > 0 && firstVisible + visibleCount >= total) {
      loadMore();
    }
  }

  private void request(GDataRequest request) {
    loading = true;
    lastRequest = request;
    loader.load(request, ActivityCallback.wrap(activity, new PageCallback(generation, request)));
  }

  public void onResponse(GDataRequest request, Page page) {
    List items = new ArrayList();
    if (page.entries != null) {
      for (Object entry : page.entries) {
        if (accept(entry)) {
          items.add(entry);
        }
      }
    }
    if (replace) {
      replace = false;
      loadedCount = 0;
      itemFactory.clear();
    }
    loadedCount += items.size();
    onPageLoaded(request, items);
    if (!items.isEmpty()) {
      onItemsLoaded(request, items);
      onEventsLoaded(request, items);
    }
    if (!pending.isEmpty()) {
      request((GDataRequest) pending.removeFirst());
      return;
    }
    nextPage = page.nextUri == null ? null : GDataRequest.forUri(page.nextUri, userAuth);
    if (loadedCount == 0 && nextPage != null) {
      // Nothing passed the filter yet, and no row can be scrolled to, so the next page loads now.
      loadMore();
    } else if (loadedCount == 0) {
      listPresenter.showEmpty();
      onEmptyResult();
    } else {
      listPresenter.hideStatus();
      onLoadFinished();
    }
  }

  /**
   * Shows the error with a retry button.
   */
  protected void onLoadError(GDataRequest request, Exception error) {
    listPresenter.showError(accountSettings.getErrorMessage(error), true);
  }

  /**
   * Whether an entry of a page is shown.
   */
  public boolean accept(Object item) {
    return acceptItem(item);
  }

  public boolean acceptItem(Object item) {
    return true;
  }

  /**
   * Adds the accepted entries of a page to the adapter.
   */
  protected void onPageLoaded(GDataRequest request, List items) {
    itemFactory.addAll(items);
  }

  /**
   * Called after a page that added items.
   */
  protected void onItemsLoaded(GDataRequest request, List items) {
  }

  protected void onEventsLoaded(GDataRequest request, List items) {
  }

  /**
   * Called when a load ends without any item.
   */
  protected void onEmptyResult() {
  }

  /**
   * Called when a page that leaves items in the list has been taken in.
   */
  protected void onLoadFinished() {
  }

  private final class PageCallback implements AsyncCallback {
    private final int requestGeneration;
    private final GDataRequest request;

    PageCallback(int requestGeneration, GDataRequest request) {
      this.requestGeneration = requestGeneration;
      this.request = request;
    }

    @Override
    public void onResponse(Object requestObject, Object result) {
      if (requestGeneration == generation) {
        loading = false;
        PagedListController.this.onResponse(request, (Page) result);
      }
    }

    @Override
    public void onError(Object requestObject, Exception error) {
      if (requestGeneration == generation) {
        loading = false;
        onLoadError(request, error);
      }
    }
  }
}
