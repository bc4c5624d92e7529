/*
 * Base for the pages of a tabbed activity. Each page takes as its view the container child at the
 * activity's current page index at construction time. It also records whether it has ever been
 * started and whether it is currently running.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;

public abstract class TabPage {

  private boolean running;
  private boolean started;
  protected final TabbedActivity activity;
  protected final View view;

  public TabPage(TabbedActivity paramTabbedActivity) {
    this.activity = paramTabbedActivity;
    this.view = paramTabbedActivity.getPageContainer().getChildAt(paramTabbedActivity.getCurrentPageIndex());
  }

  protected abstract String getTitle();

  protected void onShow() {
    // no op
  }

  public final void stop() {
    this.running = false;
  }

  public final void start() {
    if (!this.started) {
      this.started = true;
    }
    this.running = true;
  }
}
