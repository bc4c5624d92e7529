package com.google.android.youtubexrdv.core.player;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.Config;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.AsyncRequest;
import com.google.android.youtubexrdv.core.async.HandlerCallbacks;
import com.google.android.youtubexrdv.core.async.iterator.VideoIterator;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.ContentCache;
import com.google.android.youtubexrdv.core.client.MetadataStore;
import com.google.android.youtubexrdv.core.client.ReferrerTracker;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Branding;
import com.google.android.youtubexrdv.core.model.LiveEvent;
import com.google.android.youtubexrdv.core.model.Stream;
import com.google.android.youtubexrdv.core.model.StreamSelection;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.VastAd;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.ControllerOverlayListener;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;
import com.google.android.youtubexrdv.core.utils.Clock;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the videos of an iterator on the player, one after another: it loads each video, plays
 * the video's ad first when it has one, picks the stream, and keeps the overlays and the listener
 * in step. At the end of a video the next one plays by itself while autoplay is on, within the
 * AutoplayLimiter's limit. Everything runs on the main thread.
 */
public final class Director implements MediaPlayerListener {
  public enum StopReason {
    ITERATOR_FINISHED, AUTOPLAY_DENIED
  }

  /** The Director's state in a Parcel. The screens keep the position themselves, so it is empty. */
  static class DirectorState implements Parcelable {
    public static final Parcelable.Creator CREATOR = new DirectorStateCreator();

    DirectorState(Parcel in) {
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
  }

  /** Records the playback to the stats client: resumes, replays, its events and how long it played. */
  final class Tracker {
    private long startedAt = SystemClock.elapsedRealtime();

    void reset() {
      startedAt = SystemClock.elapsedRealtime();
    }

    void resume() {
      playbackStats.trackEvent("PlaybackResume", getPlayingVideoId());
    }

    void restart() {
      playbackStats.trackEvent("PlaybackReplay", getPlayingVideoId());
    }

    void track(String event, Stream.Quality quality, boolean hd) {
      playbackStats.trackEvent(event, quality + (hd ? " HD" : ""),
          (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000));
    }
  }

  private final PlayerController player;
  private final ApiService apiService;
  private final VideoStore imageClient;
  private final DirectorListener listener;
  private final AdOverlay adOverlay;
  private final DefaultLiveOverlay liveOverlay;
  private final AccountSettings errorHelper;
  private final Analytics adStats;
  private final Analytics playbackStats;
  private final AutoplayLimiter autoplayLimiter = new AutoplayLimiter(new Clock(), true);
  private final BrandingLoader brandingLoader;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final DirectorStartTask startTask = new DirectorStartTask(this);
  private final List<AsyncRequest> requests = new ArrayList<AsyncRequest>();
  private final Runnable progressTask = new Runnable() {
    @Override
    public void run() {
      controllerOverlay.timeBar.setTime(player.getCurrentPosition(), player.getDuration(), bufferedPercent);
      subtitles.setTime(player.getCurrentPosition());
      handler.postDelayed(this, 1000);
    }
  };

  /** Read by the package's listeners. */
  final DefaultControllerOverlay controllerOverlay;
  final DefaultSubtitleOverlay subtitles;
  final Tracker playbackTracker = new Tracker();
  /** Whether playback is to wait for the user; a start posted while paused is skipped. */
  boolean paused;

  private VideoIterator iterator;
  private Video video;
  private VastAd ad;
  private StreamSelection streams;
  private Stream stream;
  private boolean hd;
  private boolean prepared;
  private boolean autoplay = true;
  /** Where the video starts, or stands while its stream isn't playing. */
  private int position;
  /** Where the stream being opened starts. */
  private int streamStart;
  private int bufferedPercent;

  private Director(PlayerController player, ApiService apiService, VideoStore imageClient,
      DirectorListener listener, DefaultControllerOverlay controllerOverlay,
      BrandingOverlay brandingOverlay, AdOverlay adOverlay, DefaultLiveOverlay liveOverlay,
      DefaultSubtitleOverlay subtitles, AccountSettings errorHelper, Analytics adStats,
      Analytics playbackStats) {
    this.player = Preconditions.checkNotNull(player, "player cannot be null");
    this.apiService = Preconditions.checkNotNull(apiService, "apiService cannot be null");
    this.imageClient = Preconditions.checkNotNull(imageClient, "imageClient cannot be null");
    this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
    this.controllerOverlay = Preconditions.checkNotNull(controllerOverlay, "controllerOverlay cannot be null");
    this.adOverlay = Preconditions.checkNotNull(adOverlay, "adOverlay cannot be null");
    this.liveOverlay = Preconditions.checkNotNull(liveOverlay, "liveOverlay cannot be null");
    this.subtitles = Preconditions.checkNotNull(subtitles, "subtitles cannot be null");
    this.errorHelper = Preconditions.checkNotNull(errorHelper, "errorHelper cannot be null");
    this.adStats = Preconditions.checkNotNull(adStats, "adStats cannot be null");
    this.playbackStats = Preconditions.checkNotNull(playbackStats, "playbackStats cannot be null");
    final DirectorBrandingListener brandingListener = new DirectorBrandingListener(this);
    brandingLoader = new BrandingLoader(apiService, imageClient, brandingOverlay, new BrandingListener() {
      @Override
      public void onBranding(Branding branding) {
        brandingListener.onBranding(branding);
        Director.this.listener.onBrandingLoaded(branding);
      }
    }, handler);
    controllerOverlay.setControls(new DirectorControlListener(this));
    controllerOverlay.setListener(listener);
    player.setListener(this);
  }

  /**
   * Of what the screens hand over, the Director keeps the player, the data and image clients, the
   * listener, the overlays, the error helper and the two stats clients. The stream settings and
   * the network reach it through the player's stream chooser.
   */
  public static Director create(PlayerController player, Activity activity,
      SharedPreferences preferences, ApiService apiService, VideoStore imageClient,
      ContentCache contentCache, ReferrerTracker referrerTracker, MetadataStore metadataStore,
      DefaultAdultContentHelper adultContentHelper, Analytics analytics, Config playbackConfig,
      DirectorListener listener, DefaultControllerOverlay controllerOverlay,
      BrandingOverlay brandingOverlay, AdOverlay adOverlay, DefaultLiveOverlay liveOverlay,
      DefaultSubtitleOverlay subtitleOverlay, AccountSettings errorHelper,
      BitmapLoader networkStatus, Analytics adStats, Analytics playbackStats) {
    return new Director(player, apiService, imageClient, listener, controllerOverlay,
        brandingOverlay, adOverlay, liveOverlay, subtitleOverlay, errorHelper, adStats,
        playbackStats);
  }

  /** Plays the iterator's current video from the position; stopped waits for play. */
  public void start(VideoIterator iterator, UserAuth userAuth, boolean stopped, int positionMs) {
    this.iterator = Preconditions.checkNotNull(iterator, "iterator cannot be null");
    paused = stopped;
    load(0, positionMs, false);
  }

  /**
   * As start, for the videos of a watch link. The link's playlist index points into a playlist
   * that the link doesn't name, so playback doesn't use it.
   */
  public void startAt(VideoIterator iterator, boolean stopped, int positionMs, int playlistIndex) {
    start(iterator, null, stopped, positionMs);
  }

  /** Loads the iterator's previous (-1), current (0) or next (1) video. */
  private void load(int step, int positionMs, boolean autoplayed) {
    cancelRequests();
    handler.removeCallbacks(startTask);
    handler.removeCallbacks(progressTask);
    if (prepared && player.isPlaying()) {
      // Stopping the old stream is no pause of the user's, so playback waits only as it did.
      boolean waiting = paused;
      player.stop();
      paused = waiting;
    }
    prepared = false;
    video = null;
    setAd(null);
    position = positionMs;
    controllerOverlay.reset();
    controllerOverlay.setState(DefaultControllerOverlay.State.LOADING);
    subtitles.setTrack(null);
    liveOverlay.setEvent(null);
    brandingLoader.cancelRequests();
    player.surface.thumbnail.setVideo(null, imageClient, handler);
    listener.onReset();
    AsyncCallback loaded = new VideoLoadCallback(this);
    AsyncCallback callback = request(autoplayed ? new AutoplayCallback(loaded) : loaded);
    if (step == 0) {
      iterator.current(callback);
    } else if (step > 0) {
      iterator.next(callback);
    } else {
      iterator.previous(callback);
    }
  }

  /** Lets the next video play by itself only within the autoplay limit. */
  private final class AutoplayCallback implements AsyncCallback {
    private final AsyncCallback target;

    AutoplayCallback(AsyncCallback target) {
      this.target = target;
    }

    @Override
    public void onResponse(Object request, Object result) {
      Video next = (Video) result;
      if (autoplayLimiter.canAutoplay(next)) {
        autoplayLimiter.recordAutoplay(next);
        target.onResponse(request, result);
      } else {
        listener.onStopped(StopReason.AUTOPLAY_DENIED);
      }
    }

    @Override
    public void onError(Object request, Exception e) {
      target.onError(request, e);
    }
  }

  /** A callback that the main thread runs, dropped when the next video loads. */
  private AsyncCallback request(AsyncCallback callback) {
    AsyncRequest request = AsyncRequest.create(callback);
    requests.add(request);
    return HandlerCallbacks.wrap(handler, request);
  }

  private void cancelRequests() {
    for (AsyncRequest request : requests) {
      request.cancel();
    }
    requests.clear();
  }

  static void onVideoLoaded(Director director, Video video) {
    director.video = video;
    director.listener.onVideoLoaded(video);
    director.controllerOverlay.setSubtitleTracks(video.subtitleTracks);
    director.brandingLoader.loadBranding(video);
    director.player.surface.thumbnail.setVideo(video, director.imageClient, director.handler);
    if (video.isLive()) {
      director.apiService.requestLiveEvent(video.id, director.request(new LiveEventCallback(director)));
    }
    director.listener.showPlayer();
    if (video.adTagUri != null) {
      director.apiService.requestAd(video.adTagUri, director.request(new AdLoadCallback(director)));
    } else {
      director.playVideo();
    }
  }

  static void onVideoError(Director director, Exception e) {
    director.fail(DirectorException.ErrorReason.REQUEST_FAILED, e);
  }

  static void onAdLoaded(Director director, String adTagUri, VastAd ad) {
    director.adStats.trackEvent("AdStart", adTagUri);
    director.setAd(ad);
    director.listener.onAdStarted(ad);
    director.play(ad.video, 0);
  }

  /** Without its ad, the video plays. */
  static void onAdError(Director director, Exception e) {
    director.playVideo();
  }

  static void onLiveEventLoaded(Director director, LiveEvent event) {
    director.liveOverlay.setEvent(event);
  }

  static void onLiveEventError(Director director, Exception e) {
    L.error("Error loading live event", e);
  }

  private void setAd(VastAd ad) {
    this.ad = ad;
    adOverlay.setAd(ad);
    listener.onAdPlaybackChanged(ad != null);
  }

  private void playVideo() {
    setAd(null);
    listener.onVideoChanged(video);
    if (video.state != Video.State.PLAYABLE) {
      fail(DirectorException.ErrorReason.CANNOT_PLAY, new IllegalStateException(video + " is " + video.state));
    } else {
      play(video, position);
    }
  }

  /** Picks the video's streams, HD when the network allows it, and opens one. */
  private void play(Video video, int positionMs) {
    try {
      streams = player.streamChooser.chooseStreams(video, player.getSupportedMimeTypes());
    } catch (MissingStreamException e) {
      fail(DirectorException.ErrorReason.CANNOT_PLAY, e);
      return;
    }
    hd = streams.sdStream == null || streams.hdStream != null && player.streamChooser.canAutoSelect();
    controllerOverlay.setQuality(streams.hdStream != null && streams.sdStream != null, hd);
    open(positionMs);
  }

  private void open(int startMs) {
    stream = hd ? streams.hdStream : streams.sdStream;
    prepared = false;
    streamStart = startMs;
    handler.removeCallbacks(progressTask);
    controllerOverlay.setState(DefaultControllerOverlay.State.LOADING);
    playbackTracker.track("PlayStream", stream.quality, hd);
    player.open(stream.uri);
  }

  private void fail(DirectorException.ErrorReason reason, Exception e) {
    controllerOverlay.setState(DefaultControllerOverlay.State.ERROR);
    listener.onDirectorError(new DirectorException(reason, errorHelper.getErrorMessage(e), e));
  }

  @Override
  public void onPrepared(MediaPlayerApi mp) {
    prepared = true;
    if (streamStart > 0 && player.canSeek()) {
      player.seekTo(streamStart);
    }
    controllerOverlay.timeBar.setTime(streamStart, player.getDuration(), 0);
    if (paused) {
      controllerOverlay.setState(DefaultControllerOverlay.State.PAUSED);
    } else {
      handler.post(startTask);
    }
  }

  /** Run by DirectorStartTask once the stream is ready. */
  void startPlayback() {
    if (controllerOverlay.state == DefaultControllerOverlay.State.ENDED) {
      player.seekTo(0);
    }
    player.start();
    controllerOverlay.setState(DefaultControllerOverlay.State.PLAYING);
    player.surface.thumbnail.setVideo(null, imageClient, handler);
    handler.removeCallbacks(progressTask);
    handler.post(progressTask);
  }

  @Override
  public void onCompletion(MediaPlayerApi mp) {
    handler.removeCallbacks(progressTask);
    if (ad != null) {
      prepared = false;
      playVideo();
      return;
    }
    playbackTracker.track("PlaybackEnd", stream.quality, hd);
    controllerOverlay.setState(DefaultControllerOverlay.State.ENDED);
    if (!iterator.hasNext()) {
      listener.onStopped(StopReason.ITERATOR_FINISHED);
    } else if (autoplay) {
      load(1, 0, true);
    }
  }

  @Override
  public boolean onError(MediaPlayerApi mp, int what, int extra) {
    prepared = false;
    handler.removeCallbacks(progressTask);
    fail(DirectorException.ErrorReason.CANNOT_PLAY, new java.io.IOException("Player error " + what + "/" + extra));
    return true;
  }

  /** A start or pause from any caller, not only the controls, reaches the state they show. */
  @Override
  public void onPlayingChanged(boolean playing) {
    paused = !playing;
    controllerOverlay.setState(playing ? DefaultControllerOverlay.State.PLAYING
        : DefaultControllerOverlay.State.PAUSED);
  }

  @Override
  public void onBufferingUpdate(int percent) {
    bufferedPercent = percent;
  }

  @Override
  public void onVideoSizeChanged(MediaPlayerApi mp, int width, int height) {
    player.surface.setVideoSize(width, height);
  }

  /** Plays, or replays at the end; a stream still loading starts when ready. */
  public void play() {
    paused = false;
    if (prepared) {
      startPlayback();
    }
  }

  public void pause() {
    paused = true;
    if (prepared && player.isPlaying()) {
      player.pause();
      controllerOverlay.setState(DefaultControllerOverlay.State.PAUSED);
    }
  }

  public void togglePlayPause() {
    if (prepared && player.isPlaying()) {
      pause();
    } else {
      play();
    }
  }

  /** Stops playback, keeping the position for getPlaybackPosition. */
  public void stop() {
    position = getPlaybackPosition();
    paused = true;
    handler.removeCallbacks(progressTask);
    if (prepared) {
      player.stop();
      controllerOverlay.setState(DefaultControllerOverlay.State.PAUSED);
    }
  }

  public void seekTo(int positionMs) {
    if (prepared && ad == null && player.canSeek()) {
      player.seekTo(positionMs);
    } else if (ad == null) {
      position = positionMs;
    }
  }

  public void next() {
    if (iterator != null && iterator.hasNext()) {
      load(1, 0, false);
    }
  }

  public void previous() {
    if (iterator != null && iterator.hasPrevious()) {
      load(-1, 0, false);
    }
  }

  /** Loads the video again, from where it stood. */
  public void retry() {
    if (iterator != null) {
      load(0, getPlaybackPosition(), false);
    }
  }

  /** Whether a video was asked for, which retry can load again. */
  public boolean canRetry() {
    return iterator != null;
  }

  /** As retry; stopped keeps the video paused once it is ready. */
  public void retry(boolean stopped) {
    paused = stopped;
    retry();
  }

  /** The screen leaves the foreground: playback stops where it stands. */
  public void onPause() {
    stop();
  }

  /** Whether the controls are to stay on screen, as they do while no video plays. */
  public boolean needsControls() {
    return controllerOverlay.state != DefaultControllerOverlay.State.PLAYING;
  }

  /** The media keys play, pause, and go to the next or the previous video. */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_HEADSETHOOK:
      case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        togglePlayPause();
        return true;
      case KeyEvent.KEYCODE_MEDIA_PLAY:
        play();
        return true;
      case KeyEvent.KEYCODE_MEDIA_PAUSE:
        pause();
        return true;
      case KeyEvent.KEYCODE_MEDIA_NEXT:
        next();
        return true;
      case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
        previous();
        return true;
      default:
        return false;
    }
  }

  /** Key releases are left to the screen. */
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return false;
  }

  /** While an ad plays, opens the ad video's page. */
  public void openLearnMore() {
    if (ad != null) {
      view(ad.video.watchUri);
    }
  }

  /** While an ad plays, opens the advertiser's channel, the owner of the ad video. */
  public void openAdvertiserSite() {
    if (ad != null) {
      view(ad.video.ownerUri);
    }
  }

  private void view(Uri uri) {
    if (uri != null) {
      controllerOverlay.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
  }

  /** Also tells the second listener, after the screen, when the controls show or hide. */
  public void addOverlayListener(final ControllerOverlayListener second) {
    controllerOverlay.setListener(new ControllerOverlayListener() {
      @Override
      public void setOverlayShown(boolean shown) {
        listener.setOverlayShown(shown);
        second.setOverlayShown(shown);
      }
    });
  }

  /** The user's fullscreen toggle; a phone also turns the screen to match. */
  void toggleFullscreen(boolean fullscreen) {
    setFullscreen(fullscreen);
    listener.requestOrientation(fullscreen);
  }

  /** Switches between the HD and the SD stream, where both exist, at the same position. */
  public void toggleQuality() {
    if (ad == null && streams != null && streams.hdStream != null && streams.sdStream != null) {
      position = getPlaybackPosition();
      hd = !hd;
      controllerOverlay.setQuality(true, hd);
      open(position);
    }
  }

  public void setAutoplay(boolean autoplay) {
    this.autoplay = autoplay;
  }

  public void setFullscreen(boolean fullscreen) {
    controllerOverlay.setFullscreen(fullscreen);
    listener.onFullscreenChanged(fullscreen);
  }

  public void setFullscreenToggleEnabled(boolean enabled) {
    controllerOverlay.setFullscreenToggleEnabled(enabled);
  }

  /** The views over the video that take touches. */
  public View[] getInteractiveViews() {
    return new View[] {controllerOverlay};
  }

  public boolean isPlayingAd() {
    return ad != null;
  }

  /** The video's position in ms; while an ad plays, where the video will start. */
  public int getPlaybackPosition() {
    return prepared && ad == null ? player.getCurrentPosition() : position;
  }

  public String getPlayingVideoId() {
    return video == null ? null : video.id;
  }

  public void release() {
    cancelRequests();
    brandingLoader.cancelRequests();
    handler.removeCallbacksAndMessages(null);
    player.release();
  }
}
