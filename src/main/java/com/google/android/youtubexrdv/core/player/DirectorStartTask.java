/*
 * Deferred playback start that checks director.paused when it runs, so a pause in the meantime
 * cancels the start.
 */
package com.google.android.youtubexrdv.core.player;

final class DirectorStartTask implements Runnable {
  final Director director;

  DirectorStartTask(Director director) {
    this.director = director;
  }

  @Override
  public final void run() {
    if (!director.paused) {
      director.startPlayback();
    }
  }
}
