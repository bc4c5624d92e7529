package com.google.android.youtubexrdv.app.remote;

import android.os.SystemClock;

import com.google.android.youtubexrdv.core.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A session with a connected screen: commands go to its player, and its answers update the
 * player's state kept here (state, video, position and queue), which the listeners are told of.
 */
public final class RemoteControl {
  public enum State {
    CONNECTING, CONNECTED, DISCONNECTED
  }

  public enum RemotePlayerState {
    PLAYING, PAUSED, ENDED, UNSTARTED, BUFFERING, UNCONFIRMED
  }

  private final RemoteManager client;
  private final RemoteScreen screen;
  private final Set<RemoteControlListener> listeners = new CopyOnWriteArraySet<RemoteControlListener>();
  private State state = State.CONNECTING;
  private RemotePlayerState playerState = RemotePlayerState.UNCONFIRMED;
  private String videoId;
  private List<String> queue = Collections.emptyList();
  private long positionMillis;
  /** When the screen reported positionMillis, on the uptime clock. */
  private long positionTime;

  public RemoteControl(RemoteManager client, RemoteScreen screen) {
    this.client = client;
    this.screen = screen;
  }

  public RemoteScreen getScreen() {
    return screen;
  }

  public String getDeviceName() {
    return screen.getName();
  }

  public State getState() {
    return state;
  }

  public boolean isConnected() {
    return state == State.CONNECTED;
  }

  public RemotePlayerState getPlayerState() {
    return playerState;
  }

  /** The video that the screen plays, or null. */
  public String getVideoId() {
    return videoId;
  }

  /** The queued video ids, in the screen's order. */
  public List<String> getQueue() {
    return queue;
  }

  /** Whether a video is queued after the one that plays. */
  public boolean hasNext() {
    return queue.indexOf(videoId) < queue.size() - 1;
  }

  /** Where the screen stands in its video; it runs on from the last answer while it plays. */
  public long getCurrentTimeMillis() {
    return isConnected() && playerState == RemotePlayerState.PLAYING
        ? positionMillis + SystemClock.uptimeMillis() - positionTime : positionMillis;
  }

  /** Listeners are told of each change of the state, the player, the video and the queue. */
  public void addListener(RemoteControlListener listener) {
    listeners.add(listener);
  }

  public void addQueueListener(RemoteControlListener listener) {
    addListener(listener);
  }

  public void removeListener(RemoteControlListener listener) {
    listeners.remove(listener);
  }

  public void play() {
    send("play", new JSONObject());
  }

  public void pause() {
    send("pause", new JSONObject());
  }

  public void next() {
    send("next", new JSONObject());
  }

  /** Plays the video from its start; one that is not queued yet is queued first. */
  public void playVideo(String videoId) {
    playVideo(videoId, 0);
  }

  public void playVideo(String videoId, long positionMillis) {
    send("play_video", put(put(new JSONObject(), "videoId", videoId), "position", positionMillis));
  }

  public void removeFromQueue(String videoId) {
    send("remove", put(new JSONObject(), "videoId", videoId));
  }

  private static JSONObject put(JSONObject object, String key, Object value) {
    try {
      return object.put(key, value);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  private void send(final String command, JSONObject body) {
    client.request("screens/" + screen.getId() + "/" + command, body, new RemoteManager.Callback<JSONObject>() {
      @Override
      public void onResponse(JSONObject player) {
        update(player);
      }

      @Override
      public void onError(Exception e) {
        L.error("remote " + command + " failed", e);
      }
    });
  }

  /** Takes in the screen's player as it answered: {state, videoId, position, queue}. */
  void update(JSONObject player) {
    RemotePlayerState newState = RemotePlayerState.valueOf(player.optString("state", RemotePlayerState.UNCONFIRMED.name()));
    String newVideoId = player.isNull("videoId") ? null : player.optString("videoId", null);
    List<String> newQueue = new ArrayList<String>();
    JSONArray ids = player.optJSONArray("queue");
    for (int i = 0; ids != null && i < ids.length(); i++) {
      newQueue.add(ids.optString(i));
    }
    positionMillis = player.optLong("position");
    positionTime = SystemClock.uptimeMillis();
    setState(State.CONNECTED);
    if (!newQueue.equals(queue)) {
      queue = Collections.unmodifiableList(newQueue);
      for (RemoteControlListener listener : listeners) {
        listener.onQueueChanged(queue);
      }
    }
    if (newVideoId == null ? videoId != null : !newVideoId.equals(videoId)) {
      videoId = newVideoId;
      for (RemoteControlListener listener : listeners) {
        listener.onVideoIdChanged(videoId);
      }
    }
    if (newState != playerState) {
      playerState = newState;
      for (RemoteControlListener listener : listeners) {
        listener.onPlayerStateChanged(playerState);
      }
    }
  }

  /** The position stays where the screen last stood. */
  void disconnect() {
    positionMillis = getCurrentTimeMillis();
    setState(State.DISCONNECTED);
    for (RemoteControlListener listener : listeners) {
      listener.onRemoteDisconnected();
    }
  }

  private void setState(State newState) {
    if (newState != state) {
      boolean wasConnected = isConnected();
      state = newState;
      for (RemoteControlListener listener : listeners) {
        listener.onRemoteStateChanged(state);
        if (wasConnected != isConnected()) {
          listener.onConnectionChanged(isConnected());
        }
      }
    }
  }
}
