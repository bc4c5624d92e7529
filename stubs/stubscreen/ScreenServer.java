// Stand-in for the TV screens and their pairing service (a device, not rebuilt): a plain HTTP
// server on this machine that answers the app's RemoteManager. Each screen shows a pairing code
// and keeps its own queue, player state and position, which the commands change; each answer is
// the screen's player after the command.
package stubscreen;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScreenServer {
  /** A screen and its player: the queue, the video that plays from it and where it stands. */
  public static final class Screen {
    final String id;
    final String name;
    final String pairingCode;
    public final List<String> queue = new ArrayList<String>();
    public String videoId;
    public String state = "UNSTARTED";
    /** Where the video stood when the state last changed; it runs on while PLAYING. */
    public long position;
    private long since = System.currentTimeMillis();

    Screen(String id, String name, String pairingCode) {
      this.id = id;
      this.name = name;
      this.pairingCode = pairingCode;
    }

    /**
     * A PLAYING screen's position grows with the wall clock and has no end, so it passes any
     * video's length; the screen never ends a video by itself and shows ENDED only after "next"
     * past the last queued video, unlike a real player, which ends when the video runs out.
     */
    public long position() {
      return state.equals("PLAYING") ? position + System.currentTimeMillis() - since : position;
    }

    void setState(String newState, long newPosition) {
      position = newPosition;
      since = System.currentTimeMillis();
      state = newState;
    }

    JSONObject player() throws org.json.JSONException {
      return new JSONObject().put("name", name).put("state", state).put("videoId", videoId)
          .put("position", position()).put("queue", new JSONArray(queue));
    }
  }

  private final Map<String, Screen> screens = new HashMap<String, Screen>();
  private final HttpServer server;

  public ScreenServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** The base URL for the app's "remote_base_url" setting. */
  public String getBaseUrl() {
    return "http://localhost:" + server.getAddress().getPort() + "/";
  }

  public synchronized Screen addScreen(String id, String name, String pairingCode) {
    Screen screen = new Screen(id, name, pairingCode);
    screens.put(id, screen);
    return screen;
  }

  public synchronized Screen getScreen(String id) {
    return screens.get(id);
  }

  public void stop() {
    server.stop(0);
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
    JSONObject answer = null;
    try {
      JSONObject form = readJson(exchange.getRequestBody());
      if (path[0].equals("pairings") && exchange.getRequestMethod().equals("POST")) {
        for (Screen screen : screens.values()) {
          if (screen.pairingCode.equals(form.optString("code"))) {
            answer = new JSONObject().put("id", screen.id).put("name", screen.name);
          }
        }
      } else if (path[0].equals("screens") && path.length >= 2 && screens.containsKey(path[1])) {
        Screen screen = screens.get(path[1]);
        if (path.length == 3 && !command(screen, path[2], form)) {
          send(exchange, 400, null);
          return;
        }
        answer = screen.player();
      }
    } catch (org.json.JSONException e) {
      throw new IOException(e);
    }
    send(exchange, answer != null ? 200 : 404, answer);
  }

  private static boolean command(Screen screen, String command, JSONObject form) {
    switch (command) {
      case "play":
        screen.setState("PLAYING", screen.state.equals("ENDED") ? 0 : screen.position());
        return true;
      case "pause":
        screen.setState("PAUSED", screen.position());
        return true;
      case "next": {
        // After the last queued video the playback ends.
        int index = screen.queue.indexOf(screen.videoId) + 1;
        if (index < screen.queue.size()) {
          screen.videoId = screen.queue.get(index);
          screen.setState("PLAYING", 0);
        } else {
          screen.setState("ENDED", screen.position());
        }
        return true;
      }
      case "play_video": {
        String videoId = form.optString("videoId");
        if (!screen.queue.contains(videoId)) {
          screen.queue.add(videoId);
        }
        screen.videoId = videoId;
        screen.setState("PLAYING", form.optLong("position"));
        return true;
      }
      case "remove":
        screen.queue.remove(form.optString("videoId"));
        if (form.optString("videoId").equals(screen.videoId)) {
          screen.videoId = null;
          screen.setState("UNSTARTED", 0);
        }
        return true;
      default:
        return false;
    }
  }

  private static JSONObject readJson(InputStream in) throws IOException, org.json.JSONException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0;) {
      bytes.write(buffer, 0, n);
    }
    return bytes.size() == 0 ? new JSONObject() : new JSONObject(bytes.toString("UTF-8"));
  }

  private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
    byte[] bytes = body != null ? body.toString().getBytes("UTF-8") : new byte[0];
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
    OutputStream out = exchange.getResponseBody();
    out.write(bytes);
    out.close();
  }
}
