/*
 * A full-size view over the player with a bottom bar of buttons and a time bar. Play/pause and
 * quality taps go to a ControllerListener built on this overlay, which also receives the time
 * bar's events. Retry, previous, next and fullscreen go to the DirectorControls. A tap elsewhere
 * toggles the bar, and the overlay listener hears each show or hide. Each setter stores its value
 * and calls update, which recomputes the buttons from the fields. While PLAYING with autoHide on,
 * a delayed task hides the bar after three seconds, and each interaction restarts that delay.
 */
package com.google.android.youtubexrdv.core.player;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.model.Branding;
import com.google.android.youtubexrdv.core.model.SubtitleTrack;
import com.google.android.youtubexrdv.core.ui.ControllerOverlayListener;
import com.google.android.youtubexrdv.core.ui.SubtitleListener;

import java.util.List;

/**
 * The player controls: previous, play/pause (replay when ended, retry after an error), next, the
 * time bar, the quality toggle, the caption choice and the fullscreen button, along the bottom of
 * the player. A tap on the player shows them; while playing they hide again after a while.
 */
public final class DefaultControllerOverlay extends RelativeLayout
    implements PlayerOverlay, View.OnClickListener {
  /**
   * update indexes its label table by ordinal, so reordering or adding constants shifts the
   * play/pause labels.
   */
  public enum State {
    LOADING, PLAYING, PAUSED, ENDED, ERROR
  }

  private static final int HIDE_DELAY_MS = 3000;

  /** Read and set by ControllerListener and the Director. */
  final TimeBar timeBar;
  State state = State.LOADING;
  /**
   * Null until setControls; onClick and seekTo call it, so it must be set before the controls are
   * used.
   */
  DirectorControls controls;
  boolean qualityToggleEnabled;

  /**
   * Also given to the TimeBar, so scrubbing and button taps reach one handler.
   */
  private final ControllerEvents events = new ControllerListener(this);
  private final SubtitleListener subtitleListener = new ControllerSubtitleListener(this);
  private final Analytics analytics;
  private final LinearLayout bar;
  private final TextView previous;
  private final TextView playPause;
  private final TextView next;
  private final TextView quality;
  private final TextView subtitles;
  private final TextView fullscreenButton;
  /**
   * Posted with postDelayed and cancelled with removeCallbacks.
   */
  private final Runnable hideTask = new Runnable() {
    @Override
    public void run() {
      hideControls();
    }
  };
  private ControllerOverlayListener listener;
  private boolean autoHide = true;
  private boolean hideOnTap = true;
  private boolean showFullscreenInPortrait;
  private boolean lockedInFullscreen;
  private boolean fullscreenToggleEnabled = true;
  private boolean fullscreen;
  private boolean hd;
  private List<SubtitleTrack> subtitleTracks;

  public DefaultControllerOverlay(Context context, Analytics analytics) {
    super(context);
    this.analytics = analytics;
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    setOnClickListener(this);
    bar = new LinearLayout(context);
    bar.setGravity(Gravity.CENTER_VERTICAL);
    bar.setBackgroundColor(0xB0000000);
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.addRule(ALIGN_PARENT_BOTTOM);
    addView(bar, params);
    previous = addButton(R.string.previous);
    playPause = addButton(R.string.play);
    next = addButton(R.string.next);
    // Added between the next and quality buttons; weight 1 with width 0 makes it take the bar's
    // leftover width.
    timeBar = new TimeBar(context, events);
    bar.addView(timeBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    quality = addButton(R.string.hd);
    subtitles = addButton(R.string.subtitles);
    fullscreenButton = addButton(R.string.fullscreen);
    update();
  }

  private TextView addButton(int text) {
    TextView button = new TextView(getContext());
    button.setText(text);
    button.setTextColor(Color.WHITE);
    // 12 dp in pixels; at density 2.0 that is 24 px.
    int padding = (int) (12 * getResources().getDisplayMetrics().density);
    button.setPadding(padding, padding, padding, padding);
    button.setOnClickListener(this);
    bar.addView(button);
    return button;
  }

  public void setControls(DirectorControls controls) {
    this.controls = controls;
  }

  void setListener(ControllerOverlayListener listener) {
    this.listener = listener;
  }

  public void setShowFullscreenInPortrait(boolean show) {
    showFullscreenInPortrait = show;
    update();
  }

  public void setAutoHide(boolean autoHide) {
    this.autoHide = autoHide;
  }

  public void setHideOnTap(boolean hideOnTap) {
    this.hideOnTap = hideOnTap;
  }

  public void setLockedInFullscreen(boolean locked) {
    lockedInFullscreen = locked;
    update();
  }

  /** The view that an ad overlay takes over while an ad plays: the time bar. */
  public View getControlsView() {
    return timeBar;
  }

  /** The controls show nothing of a channel's branding; its watermark is on the branding overlay. */
  public void setBranding(Branding branding) {
  }

  public void showControls() {
    boolean wasShown = bar.getVisibility() == View.VISIBLE;
    bar.setVisibility(View.VISIBLE);
    // A repeated call re-arms the hide timer; the listener below hears only a change from hidden
    // to shown.
    scheduleHide();
    if (!wasShown && listener != null) {
      listener.setOverlayShown(true);
    }
  }

  public void hideControls() {
    // Cancels a pending hide even when the bar is already hidden.
    removeCallbacks(hideTask);
    if (bar.getVisibility() == View.VISIBLE) {
      bar.setVisibility(View.GONE);
      if (listener != null) {
        listener.setOverlayShown(false);
      }
    }
  }

  /** The time bar back to 0 and no captions; the play state stays as the Director set it. */
  public void reset() {
    timeBar.setTime(0, 0, 0);
    subtitleTracks = null;
    update();
  }

  /** While scrubbing the controls stay. */
  void keepControlsShown() {
    // Only cancels the pending hide; the next seekTo schedules it again.
    removeCallbacks(hideTask);
  }

  void seekTo(int time) {
    controls.onSeekTo(time);
    scheduleHide();
  }

  public void setState(State state) {
    this.state = state;
    update();
    // Any state but PLAYING shows the bar. Because scheduleHide posts nothing outside PLAYING, the
    // bar then stays shown.
    if (state == State.PLAYING) {
      scheduleHide();
    } else {
      showControls();
    }
  }

  void setQuality(boolean toggleEnabled, boolean hd) {
    qualityToggleEnabled = toggleEnabled;
    this.hd = hd;
    update();
  }

  /** The video's caption tracks, which the controls offer with "off"; null for none. */
  void setSubtitleTracks(List<SubtitleTrack> tracks) {
    subtitleTracks = tracks;
    update();
  }

  private void chooseSubtitles() {
    // The list is captured so that a choice maps onto the tracks that were offered, even if
    // setSubtitleTracks runs meanwhile. It is non-null here because the subtitles button is hidden
    // for null or empty tracks.
    final List<SubtitleTrack> tracks = subtitleTracks;
    // One extra slot holds "off" at the end: two tracks give [a, b, off], and which == 2 selects
    // null.
    String[] names = new String[tracks.size() + 1];
    for (int i = 0; i < tracks.size(); i++) {
      names[i] = tracks.get(i).name;
    }
    names[tracks.size()] = getContext().getString(R.string.subtitles_off);
    new AlertDialog.Builder(getContext()).setItems(names, (dialog, which) -> subtitleListener
        .onSubtitleTrackSelected(which < tracks.size() ? tracks.get(which) : null)).show();
  }

  public void setFullscreen(boolean fullscreen) {
    this.fullscreen = fullscreen;
    update();
  }

  void setFullscreenToggleEnabled(boolean enabled) {
    fullscreenToggleEnabled = enabled;
    update();
  }

  private void scheduleHide() {
    removeCallbacks(hideTask);
    // Outside PLAYING, or with autoHide off, a pending hide is only cancelled, which leaves the
    // bar shown.
    if (autoHide && state == State.PLAYING) {
      postDelayed(hideTask, HIDE_DELAY_MS);
    }
  }

  private void update() {
    // Indexed by State ordinal: PLAYING shows pause, PAUSED play, ENDED replay and ERROR retry.
    // Slot 0 is LOADING, which is never read because the button is hidden then.
    int[] labels = {0, R.string.pause, R.string.play, R.string.replay, R.string.retry};
    playPause.setVisibility(state == State.LOADING ? View.GONE : View.VISIBLE);
    if (state != State.LOADING) {
      playPause.setText(labels[state.ordinal()]);
    }
    quality.setVisibility(qualityToggleEnabled ? View.VISIBLE : View.GONE);
    // Grey marks SD.
    quality.setTextColor(hd ? Color.WHITE : 0xFF808080);
    subtitles.setVisibility(subtitleTracks == null || subtitleTracks.isEmpty() ? View.GONE
        : View.VISIBLE);
    // Shown only when toggling is allowed and not locked. It also needs the player to be
    // fullscreen already (to exit) or showFullscreenInPortrait to be set.
    fullscreenButton.setVisibility(fullscreenToggleEnabled && !lockedInFullscreen
        && (fullscreen || showFullscreenInPortrait) ? View.VISIBLE : View.GONE);
    fullscreenButton.setText(fullscreen ? R.string.exit_fullscreen : R.string.fullscreen);
  }

  @Override
  public void onClick(View view) {
    if (view == this) {
      // With hideOnTap off, a tap on the player never hides the bar; it only shows it and re-arms
      // the timer.
      if (bar.getVisibility() == View.VISIBLE && hideOnTap) {
        hideControls();
      } else {
        showControls();
      }
      return;
    }
    // Any button tap restarts the auto-hide delay.
    scheduleHide();
    // In ERROR the play/pause button acts as retry, so this check must come before the plain
    // play/pause branch.
    if (view == playPause && state == State.ERROR) {
      controls.onRetry();
    } else if (view == playPause) {
      events.onPlayPause();
    } else if (view == quality) {
      analytics.trackEvent("QualityToggle");
      events.onQualityToggle();
    } else if (view == subtitles) {
      chooseSubtitles();
    } else if (view == previous) {
      controls.onPrevious();
    } else if (view == next) {
      controls.onNext();
    } else if (view == fullscreenButton) {
      // Requests the opposite of the current mode; the fullscreen field changes only when
      // setFullscreen is called.
      controls.onFullscreen(!fullscreen);
    }
  }
}
