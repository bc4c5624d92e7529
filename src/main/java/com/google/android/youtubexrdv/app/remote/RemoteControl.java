package com.google.android.youtubexrdv.app.remote;

import com.google.android.youtubexrdv.core.L;

import org.json.JSONObject;

/**
 * A session with a connected screen: commands go to its player, and its answers update the
 * player's state kept here.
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
  private State state = State.CONNECTING;
  private RemotePlayerState playerState = RemotePlayerState.UNCONFIRMED;

  RemoteControl(RemoteManager client, RemoteScreen screen) {
    this.client = client;
    this.screen = screen;
  }

  public RemoteScreen getScreen() {
    return screen;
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

  public void play() {
    send("play");
  }

  public void pause() {
    send("pause");
  }

  public void next() {
    send("next");
  }

  private void send(final String command) {
    client.request("screens/" + screen.getId() + "/" + command, new JSONObject(), new RemoteManager.Callback<JSONObject>() {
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

  /** Takes in the screen's player as it answered. */
  void update(JSONObject player) {
    state = State.CONNECTED;
    playerState = RemotePlayerState.valueOf(player.optString("state", RemotePlayerState.UNCONFIRMED.name()));
  }

  void disconnect() {
    state = State.DISCONNECTED;
  }
}
