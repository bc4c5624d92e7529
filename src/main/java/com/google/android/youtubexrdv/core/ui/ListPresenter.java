package com.google.android.youtubexrdv.core.ui;

import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The view side of a paged list: it shows the adapter's rows and the load state, and reports
 * scrolling and retry presses to its controller.
 */
public interface ListPresenter {
  void setAdapter(ListAdapter adapter);

  void setOnItemClickListener(AdapterView.OnItemClickListener listener);

  void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener);

  /**
   * The controller whose onScroll and retry this view calls.
   */
  void setController(PagedListController controller);

  void showLoading();

  /**
   * Shows the view's empty text.
   */
  void showEmpty();

  void showStatusMessage(String message);

  void showError(String message, boolean retry);

  void hideStatus();
}
