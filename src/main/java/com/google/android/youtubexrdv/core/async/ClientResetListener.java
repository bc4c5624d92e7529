package com.google.android.youtubexrdv.core.async;

/**
 * Told when the signed-in account changes, so that clients bound to the old one are dropped.
 */
public interface ClientResetListener {
  void onClientReset();
}
