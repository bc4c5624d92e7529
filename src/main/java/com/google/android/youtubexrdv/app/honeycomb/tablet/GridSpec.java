package com.google.android.youtubexrdv.app.honeycomb.tablet;

/**
 * The column counts and spacing of the tablet grids for one kind of screen (GridLayout).
 */
final class GridSpec {
  final int cardColumns;
  final int uploadColumns;
  final int playlistColumns;
  final int sidebarColumns;
  final int spacing;

  GridSpec(int cardColumns, int uploadColumns, int playlistColumns, int sidebarColumns,
      int spacing) {
    this.cardColumns = cardColumns;
    this.uploadColumns = uploadColumns;
    this.playlistColumns = playlistColumns;
    this.sidebarColumns = sidebarColumns;
    this.spacing = spacing;
  }
}
