/*
 * Sends a pairing code to the screens' service and hands the caller the RemoteScreen from the
 * answer.
 */
package com.google.android.youtubexrdv.app.remote;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the screen that shows a pairing code.
 */
public final class PairingService {
  private final RemoteManager client;

  public PairingService(RemoteManager client) {
    this.client = client;
  }

  public void pair(String code, final RemoteManager.Callback<RemoteScreen> callback) {
    JSONObject body = new JSONObject();
    try {
      // Whitespace around the code is dropped before it is sent.
      body.put("code", code.trim());
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    // Both callbacks arrive on the main thread, as RemoteManager posts them there.
    client.request("pairings", body, new RemoteManager.Callback<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        try {
          // An answer that lacks id or name reaches the caller through onError.
          callback.onResponse(new RemoteScreen(response.getString("id"), response.getString("name")));
        } catch (JSONException e) {
          callback.onError(e);
        }
      }

      @Override
      public void onError(Exception e) {
        callback.onError(e);
      }
    });
  }
}
