package com.google.android.youtubexrdv.app.remote;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The client of the screens' service: HTTP with JSON answers, at the base URL that the preference
 * "remote_base_url" names (by default one on this machine).
 * <ul>
 * <li>POST pairings, code=C: the screen that shows the pairing code C, as {"id", "name"}; 404 if
 * none does.
 * <li>GET screens/ID: the screen's player, as {"state", "videoId", "queue", "position"}.
 * <li>POST screens/ID/COMMAND, videoId=V: the player after the command (play, pause, next,
 * playVideo, remove).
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

  /** The body is form-encoded, or null for a GET. A status other than 2xx is an error. */
  public void request(final String path, final String body, final Callback<JSONObject> callback) {
    final String url = preferences.getString("remote_base_url", defaultBaseUrl) + path;
    executor.execute(() -> {
      try {
        JSONObject response = call(url, body);
        handler.post(() -> callback.onResponse(response));
      } catch (Exception e) {
        handler.post(() -> callback.onError(e));
      }
    });
  }

  private static JSONObject call(String url, String body) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      if (body != null) {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
      }
      int status = connection.getResponseCode();
      if (status / 100 != 2) {
        throw new HttpResponseException(status, connection.getResponseMessage());
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0;) {
        bytes.write(buffer, 0, n);
      }
      in.close();
      return new JSONObject(bytes.toString("UTF-8"));
    } finally {
      connection.disconnect();
    }
  }
}
