package com.google.android.youtubexrdv.app.remote;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.youtubexrdv.core.client.Http;

import org.json.JSONObject;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The client of the screens' service: HTTP with JSON bodies and answers, at the base URL that the preference
 * "remote_base_url" names (by default one on this machine).
 * <ul>
 * <li>POST pairings {"code": C}: the screen that shows the pairing code C, as {"id", "name"}; 404 if
 * none does.
 * <li>GET screens/ID: the screen's player, as {"state"}.
 * <li>POST screens/ID/COMMAND: the player after the command (play, pause, next).
 * </ul>
 * Requests run one after another on a background thread; the callbacks run on the main thread.
 */
public final class RemoteManager {
  /** The answer of a request. */
  public interface Callback<T> {
    void onResponse(T response);

    void onError(Exception e);
  }

  private final SharedPreferences preferences;
  private final String defaultBaseUrl;
  private final Executor executor = Executors.newSingleThreadExecutor();
  private final Handler handler = new Handler(Looper.getMainLooper());

  public RemoteManager(SharedPreferences preferences, String defaultBaseUrl) {
    this.preferences = preferences;
    this.defaultBaseUrl = defaultBaseUrl;
  }

  /** A GET without a body, else a POST. A status other than 2xx is an error. */
  public void request(String path, final JSONObject body, final Callback<JSONObject> callback) {
    final Uri uri = Uri.parse(preferences.getString("remote_base_url", defaultBaseUrl) + path);
    executor.execute(() -> {
      try {
        JSONObject response = new JSONObject(new String(Http.fetch(body == null ? "GET" : "POST",
            uri, null, body == null ? null : body.toString()), "UTF-8"));
        handler.post(() -> callback.onResponse(response));
      } catch (Exception e) {
        handler.post(() -> callback.onError(e));
      }
    });
  }
}
