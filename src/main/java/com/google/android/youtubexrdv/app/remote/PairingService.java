package com.google.android.youtubexrdv.app.remote;

import android.net.Uri;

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
    client.request("pairings", "code=" + Uri.encode(code.trim()), new RemoteManager.Callback<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        try {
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
