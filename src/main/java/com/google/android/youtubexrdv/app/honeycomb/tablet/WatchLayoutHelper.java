/*
 * Rearranges the tablet watch screen's views, which the constructor looks up once.
 * applyOrientation places the player and tabs side by side or stacked, sizing them from the
 * current display width; enterFullscreen stretches the player and hides the info and tabs. Root
 * padding is the shared state: enterFullscreen saves it and zeroes it, and the next
 * applyOrientation restores it and forgets it, so leaving fullscreen goes through
 * applyOrientation.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.player.PlayerView;
import com.google.android.youtubexrdv.core.ui.PagedGridView;

/**
 * Collects references for all the components on the main layout and performs
 * controller tasks related to the layout in a tablet device.
 */
final class WatchLayoutHelper {

  final WatchController owner;

  /**
   * Every lookup after rootLayout searches inside it, so those views must sit under R.id.root; the
   * casts throw if a view has another type.
   */
  public final View rootView;
  public final LinearLayout rootLayout;
  public final LinearLayout playerLayout;
  public final PlayerView playerView;
  public final View infoLayout;
  public final View tabHost;
  public final View infoStatusView;
  public final PagedGridView relatedGrid;

  private final float density;
  /**
   * Root padding as left, top, right, bottom; null means nothing is saved.
   */
  private int[] savedPadding;

  public WatchLayoutHelper(WatchController parent, View view, float displayDensity) {
    owner = parent;
    rootView = view;
    rootLayout = (LinearLayout) view.findViewById(R.id.root);
    playerLayout = (LinearLayout) rootLayout.findViewById(R.id.player_layout);
    playerView = (PlayerView) rootLayout.findViewById(R.id.player);
    infoLayout = rootLayout.findViewById(R.id.info_layout);
    infoStatusView = rootLayout.findViewById(R.id.info_status);
    tabHost = rootLayout.findViewById(android.R.id.tabhost);
    relatedGrid = (PagedGridView) rootLayout.findViewById(R.id.related);
    density = displayDensity;
  }

  /**
   * Truncates toward zero: at density 1.5, 16 gives 24; at 1.33 it gives 21.
   */
  private int dpToPx(int i) {
    return (int) (density * i);
  }

  /**
   * Lays out the watch screen either with the player and the tabs side by side or stacked.
   */
  public final void applyOrientation(boolean paneLayout) {
    ViewGroup.LayoutParams params;
    rootLayout.setOrientation(paneLayout ? LinearLayout.HORIZONTAL :
        LinearLayout.VERTICAL);

    // Undoes enterFullscreen's zero padding; clearing the array lets the next enterFullscreen save
    // fresh values.
    if (savedPadding != null) {
      rootView.setPadding(savedPadding[0], savedPadding[1], savedPadding[2], savedPadding[3]);
      savedPadding = null;
    }

    // Read on each call so the width matches the current rotation.
    DisplayMetrics displayMetrics = new DisplayMetrics();
    owner.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    if (paneLayout) {
      // Calculate the width of the player screen depending on the display width, and adjust
      // padding.
      int sideMargin = owner.activity.getResources().getDimensionPixelOffset(
          R.dimen.watch_side_margin);
      int paddingTop = owner.activity.getResources().getDimensionPixelOffset(R.dimen.watch_top_margin);

      int paddingLeft = dpToPx(16);
      int paddingRight = dpToPx(16);
      // For example, a display 1280 pixels wide at density 1 with a 24 pixel side margin gives 16
      // + 640 + 24 + 16 = 696.
      int halfWidth = (int) (0.5f * displayMetrics.widthPixels);
      int width = paddingLeft + halfWidth + sideMargin + paddingRight;
      int height = ViewGroup.LayoutParams.MATCH_PARENT;
      params = playerLayout.getLayoutParams();
      params.width = width;
      params.height = height;
      ((LinearLayout.LayoutParams) params).weight = 0;

      // With weight 0 on both, the player keeps its computed width and the tab host takes what is
      // left.
      params = tabHost.getLayoutParams();
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      ((LinearLayout.LayoutParams) params).weight = 0;

      playerLayout.setPadding(sideMargin, paddingTop, 0, 0);
      android.widget.LinearLayout.LayoutParams playerParams = (android.widget.LinearLayout
         .LayoutParams) playerView.getLayoutParams();
      playerParams.setMargins(paddingLeft, 0, paddingRight, 0);
      infoStatusView.setPadding(0, 0, 0, 0);
      infoLayout.setPadding(0, 0, 0, 0);
      // Tabs start 8dp down, with right padding of the side margin less 16dp; a 24 pixel margin at
      // density 1 leaves 8.
      tabHost.setPadding(0, dpToPx(8), sideMargin - dpToPx(16), 0);
    }
    else {
      int height;
      params = this.playerLayout.getLayoutParams();
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      // For example, 800 pixels wide at density 1.5 gives 450 + 144 = 594 pixels.
      height = (int) (0.5625f * displayMetrics.widthPixels) + dpToPx(96);
      params.height = height;
      ((LinearLayout.LayoutParams) params).weight = 35;

      // Weights 35 and 65 split the height left over between player and tabs: with 400 pixels
      // spare the player gains 140 and the tabs 260, so the tabs' height comes entirely from
      // weight.
      params = tabHost.getLayoutParams();
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = 0;
      ((LinearLayout.LayoutParams) params).weight = 65;
      playerLayout.setPadding(0, dpToPx(16), 0, 0);

      android.widget.LinearLayout.LayoutParams playerParams = (android.widget.LinearLayout
          .LayoutParams) playerView.getLayoutParams();
      playerParams.setMargins(0, 0, 0, 0);
      infoStatusView.setPadding(dpToPx(32), 0, dpToPx(32), 0);
      infoLayout.setPadding(dpToPx(32), 0, dpToPx(32), 0);
      tabHost.setPadding(dpToPx(32), dpToPx(16), dpToPx(32), 0);
    }
    relatedGrid.setNumColumns(GridLayout.getSidebarColumns(owner.activity));
    // Resets the full height that enterFullscreen gave the player view.
    params = playerView.getLayoutParams();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    // Brings back the views that enterFullscreen hid.
    infoLayout.setVisibility(View.VISIBLE);
    tabHost.setVisibility(View.VISIBLE);
  }

  /**
   * Adjusts the layout to initiate fullscreen mode, maximizing the player.
   */
  public final void enterFullscreen() {
    // Saved only when nothing is saved yet, so a second call does not record the zero padding set
    // below.
    if (savedPadding == null) {
      savedPadding = new int[]{rootView.getPaddingLeft(),
          rootView.getPaddingTop(),
          rootView.getPaddingRight(),
          rootView.getPaddingBottom()};
    }

    rootView.setPadding(0, 0, 0, 0);

    ViewGroup.LayoutParams layoutParams = this.playerLayout.getLayoutParams();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

    ViewGroup.LayoutParams viewParams = playerView.getLayoutParams();
    viewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    viewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    playerLayout.setPadding(0, 0, 0, 0);
    android.widget.LinearLayout.LayoutParams playerParams = (android.widget.LinearLayout
        .LayoutParams) playerView.getLayoutParams();
    playerParams.setMargins(0, 0, 0, 0);
    // GONE rather than INVISIBLE, so the hidden views take no space and the player fills the root.
    infoLayout.setVisibility(View.GONE);
    tabHost.setVisibility(View.GONE);
  }
}
