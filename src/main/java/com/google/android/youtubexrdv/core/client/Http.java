package com.google.android.youtubexrdv.core.client;

import android.net.Uri;

import com.google.android.youtubexrdv.core.model.UserAuth;

import org.apache.http.client.HttpResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP exchange with the server. A signed request carries the user's token.
 */
public final class Http {
  private Http() {
  }

  /** A reply outside 2xx; its message is the reason phrase alone, e.g. "Not Found". */
  static final class StatusException extends HttpResponseException {
    StatusException(int status, String reason) {
      super(status, reason);
    }

    @Override
    public String getMessage() {
      return getReasonPhrase();
    }
  }

  /** Returns the reply's body; throws StatusException for a status outside 2xx. */
  public static byte[] fetch(String method, Uri uri, UserAuth userAuth, String jsonBody)
      throws IOException {
    HttpURLConnection connection = open(method, uri, userAuth);
    try {
      if (jsonBody != null) {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(jsonBody.getBytes("UTF-8"));
        out.close();
      }
      return reply(connection);
    } finally {
      connection.disconnect();
    }
  }

  /** A connection for one request, signed when userAuth is set. */
  static HttpURLConnection open(String method, Uri uri, UserAuth userAuth) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
    connection.setRequestMethod(method);
    if (userAuth != null) {
      connection.setRequestProperty("Authorization", "Bearer " + userAuth.authToken);
    }
    return connection;
  }

  /** The body of the connection's reply; throws StatusException for a status outside 2xx. */
  static byte[] reply(HttpURLConnection connection) throws IOException {
    int status = connection.getResponseCode();
    if (status / 100 != 2) {
      throw new StatusException(status, connection.getResponseMessage());
    }
    InputStream in = connection.getInputStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) != -1;) {
      body.write(buffer, 0, n);
    }
    in.close();
    return body.toByteArray();
  }
}
