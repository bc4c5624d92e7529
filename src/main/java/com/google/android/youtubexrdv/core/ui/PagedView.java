/*
 * Stacks an AbsListView above a status row holding a progress bar, a message and a retry button,
 * and implements ListPresenter so that a PagedListController can drive both. The controller calls
 * showLoading, showEmpty, showStatusMessage, showError or hideStatus, and each of these sets which
 * parts of the row are visible. In turn, the view forwards list scrolls and retry taps to the
 * controller given to setController. Until a controller is set, scrolls and taps are dropped.
 */
package com.google.android.youtubexrdv.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;

/**
 * A list or grid with a status row under it: a progress bar while a page loads, a message when
 * the list is empty or a load failed, and a retry button after a failure.
 */
abstract class PagedView extends LinearLayout
    implements ListPresenter, AbsListView.OnScrollListener, View.OnClickListener {
  final AbsListView list;
  private final View status;
  private final ProgressBar progress;
  private final TextView message;
  private final Button retryButton;
  private CharSequence emptyText;
  private PagedListController controller;

  PagedView(Context context, AttributeSet attrs, AbsListView list) {
    super(context, attrs);
    setOrientation(VERTICAL);
    this.list = list;
    // Zero height with weight 1 lets the list take all the height that the status row leaves over.
    addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    LinearLayout statusRow = new LinearLayout(context);
    statusRow.setGravity(Gravity.CENTER);
    progress = new ProgressBar(context);
    message = new TextView(context);
    retryButton = new Button(context);
    retryButton.setText(R.string.retry);
    retryButton.setOnClickListener(this);
    statusRow.addView(progress);
    statusRow.addView(message);
    statusRow.addView(retryButton);
    status = statusRow;
    addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    emptyText = context.getText(R.string.list_empty);
    list.setOnScrollListener(this);
    // The row starts hidden, so nothing shows until the controller asks for a state.
    hideStatus();
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    list.setAdapter(adapter);
  }

  @Override
  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    list.setOnItemClickListener(listener);
  }

  @Override
  public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
    list.setOnItemLongClickListener(listener);
  }

  @Override
  public void setController(PagedListController controller) {
    this.controller = controller;
  }

  public void setEmptyText(int resId) {
    emptyText = getContext().getText(resId);
  }

  @Override
  public void showLoading() {
    showStatus(true, null, false);
  }

  @Override
  public void showEmpty() {
    showStatus(false, emptyText, false);
  }

  @Override
  public void showStatusMessage(String text) {
    showStatus(false, text, false);
  }

  @Override
  public void showError(String text, boolean retry) {
    showStatus(false, text, retry);
  }

  @Override
  public void hideStatus() {
    status.setVisibility(GONE);
  }

  /**
   * Every call sets all four visibilities, so no part of an earlier state lingers; for example,
   * showError(text, true) hides the progress bar and shows the text and the retry button.
   */
  private void showStatus(boolean loading, CharSequence text, boolean retry) {
    progress.setVisibility(loading ? VISIBLE : GONE);
    message.setText(text);
    // A null text, as showLoading passes, hides the message entirely.
    message.setVisibility(text != null ? VISIBLE : GONE);
    retryButton.setVisibility(retry ? VISIBLE : GONE);
    status.setVisibility(VISIBLE);
  }

  @Override
  public void onClick(View view) {
    if (controller != null) {
      controller.retry();
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisible, int visibleCount, int total) {
    if (controller != null) {
      // Passes this presenter rather than the raw list, so the controller can answer a scroll
      // through the show methods above.
      controller.onScroll(this, firstVisible, visibleCount, total);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }
}
