package com.google.android.youtubexrdv.app.honeycomb.tablet;

/**
 * The shape of the home carousel for one kind of screen (CarouselLayout).
 */
final class CarouselSpec {
  final int rowCount;
  final int visibleSlots;
  final float cameraZ;

  CarouselSpec(int rowCount, int visibleSlots, float cameraZ) {
    this.rowCount = rowCount;
    this.visibleSlots = visibleSlots;
    this.cameraZ = cameraZ;
  }
}
