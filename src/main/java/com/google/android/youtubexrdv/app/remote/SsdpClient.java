package com.google.android.youtubexrdv.app.remote;

import com.google.android.youtubexrdv.core.L;
import com.google.android.ytremote.model.SsdpId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reaches a screen by the id that it announces on the network (a TV link names it), through the
 * screens' service, where that id is the screen's.
 */
public final class SsdpClient {
  private final RemoteManager client;

  public SsdpClient(RemoteManager client) {
    this.client = client;
  }

  /** The listener is told on the main thread. */
  public void connect(final SsdpId ssdpId, final RemoteListener listener) {
    client.request("screens/" + ssdpId.getId(), null, new RemoteManager.Callback<JSONObject>() {
      @Override
      public void onResponse(JSONObject player) {
        try {
          listener.onStateChanged(new RemoteState(new RemoteScreen(ssdpId.getId(), player.getString("name"))));
        } catch (JSONException e) {
          onError(e);
        }
      }

      @Override
      public void onError(Exception e) {
        L.error("no screen " + ssdpId.getId(), e);
        listener.onConnectionFailed();
      }
    });
  }
}
