package com.google.android.youtubexrdv.app;

/**
 * The services that background work (auto-sync) runs with.
 */
public final class AppServices {
}
