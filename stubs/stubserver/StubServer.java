/*
 * STAND-IN, not part of the app: a small working replacement for the video data API server that
 * the app's client (core.client.ApiService) talks to. It serves the operations of the app's data
 * layer over HTTP and JSON on 127.0.0.1, from in-memory state seeded by seed.json beside it, and
 * applies every write to that state. Placeholder images are the PNG files in images/.
 * Start: see README.md ("Stub API server"); tests call StubServer.start(0).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public final class StubServer {
  private static final long DAY = 24L * 60 * 60 * 1000;
  private static final int PAGE_SIZE = 10;
  private static final List<String> USER_LISTS = Arrays.asList("favorites", "watch-later", "history");

  /** A reply with this HTTP status and no body. */
  private static final class Status extends RuntimeException {
    final int code;

    Status(int code) {
      this.code = code;
    }
  }

  private final HttpServer server;
  private final String base;
  private final long now = System.currentTimeMillis();
  private final Map<String, JSONObject> users = new LinkedHashMap<>();
  private final Map<String, String> tokens = new HashMap<>();
  private final Map<String, JSONObject> videos = new LinkedHashMap<>();
  private final List<JSONObject> categories = new ArrayList<>();
  private final Map<String, JSONObject> artists = new HashMap<>();
  private final List<JSONObject> comments = new ArrayList<>();
  private final Map<String, JSONObject> playlists = new LinkedHashMap<>();
  private final List<JSONObject> subscriptions = new ArrayList<>();
  /** "user/list" to video ids, newest first. */
  private final Map<String, List<String>> lists = new HashMap<>();
  private final List<JSONObject> events = new ArrayList<>();
  private final Map<String, JSONObject> ads = new HashMap<>();
  private int nextId = 1;

  private StubServer(HttpServer server, JSONObject seed) throws JSONException {
    this.server = server;
    this.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    for (JSONObject user : objects(seed.getJSONArray("users"))) {
      users.put(user.getString("username"), user);
      if (user.has("token")) {
        tokens.put(user.getString("token"), user.getString("username"));
      }
    }
    categories.addAll(objects(seed.getJSONArray("categories")));
    for (JSONObject video : objects(seed.getJSONArray("videos"))) {
      video.put("uploaded", now - (long) (video.getDouble("age") * DAY));
      videos.put(video.getString("id"), video);
      event(video.getString("owner"), "VIDEO_UPLOADED", video.getString("id"), null,
          video.getLong("uploaded"));
    }
    for (JSONObject artist : objects(seed.getJSONArray("artists"))) {
      artists.put(artist.getString("id"), artist);
    }
    for (JSONObject comment : objects(seed.getJSONArray("comments"))) {
      comments.add(0, comment.put("published", now - (long) (comment.getDouble("age") * DAY)));
    }
    for (JSONObject playlist : objects(seed.getJSONArray("playlists"))) {
      JSONArray entries = new JSONArray();
      for (int i = 0; i < playlist.getJSONArray("videos").length(); i++) {
        entries.put(new JSONObject().put("id", "e" + nextId++)
            .put("videoId", playlist.getJSONArray("videos").getString(i)));
      }
      playlists.put(playlist.getString("id"), playlist.put("entries", entries));
    }
    for (JSONObject subscription : objects(seed.getJSONArray("subscriptions"))) {
      // A seeded subscription of another type than CHANNEL names its "target" instead.
      if (subscription.has("type")) {
        subscriptions.add(subscription.put("id", "s" + nextId++));
      } else {
        subscribe(subscription.getString("user"), subscription.getString("channel"));
      }
    }
    JSONObject seedLists = seed.getJSONObject("lists");
    for (String key : keys(seedLists)) {
      List<String> ids = new ArrayList<>();
      for (int i = 0; i < seedLists.getJSONArray(key).length(); i++) {
        ids.add(seedLists.getJSONArray(key).getString(i));
      }
      lists.put(key, ids);
    }
    for (JSONObject ad : objects(seed.getJSONArray("ads"))) {
      ads.put(ad.getString("id"), ad);
    }
  }

  /** Starts a server on 127.0.0.1 at the port; 0 takes a free one. */
  public static StubServer start(int port) throws IOException, JSONException {
    HttpServer http = HttpServer.create(
        new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    StubServer stub = new StubServer(http,
        new JSONObject(new String(resource("seed.json"), StandardCharsets.UTF_8)));
    http.createContext("/", stub::handle);
    http.start();
    return stub;
  }

  public static void main(String[] args) throws Exception {
    StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("Stub API server at " + stub.getBaseUrl());
  }

  /** The root of every URI the server hands out, ending in "/". */
  public String getBaseUrl() {
    return base;
  }

  public void stop() {
    server.stop(0);
  }

  private static byte[] resource(String name) throws IOException {
    InputStream in = StubServer.class.getResourceAsStream(name);
    if (in == null) {
      throw new Status(404);
    }
    try (InputStream stream = in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      stream.transferTo(out);
      return out.toByteArray();
    }
  }

  private void handle(HttpExchange exchange) throws IOException {
    int status = 200;
    byte[] body;
    String type = "application/json; charset=utf-8";
    try {
      URI uri = exchange.getRequestURI();
      String path = uri.getRawPath().substring(1);
      if (path.startsWith("images/")) {
        body = resource(path);
        type = "image/png";
      } else {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
          String[] kv = pair.split("=", 2);
          query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        byte[] input = exchange.getRequestBody().readAllBytes();
        // An upload's body is the video's bytes, of which the server keeps the count.
        JSONObject json = input.length == 0 ? new JSONObject()
            : "application/octet-stream".equals(
                exchange.getRequestHeaders().getFirst("Content-Type"))
            ? new JSONObject().put("size", input.length)
            : new JSONObject(new String(input, StandardCharsets.UTF_8));
        Object reply;
        synchronized (this) {
          String user = user(exchange.getRequestHeaders().getFirst("Authorization"));
          reply = route(exchange.getRequestMethod(), path.split("/"), query, user, json);
        }
        body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
      }
    } catch (Status e) {
      status = e.code;
      body = new byte[0];
    } catch (Exception e) {
      e.printStackTrace();
      status = 500;
      body = new byte[0];
    }
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
    exchange.close();
  }

  /** The user a bearer token names; null without one, 401 for an unknown one. */
  private String user(String authorization) {
    if (authorization == null) {
      return null;
    }
    String user = tokens.get(authorization.replaceFirst("^Bearer ", ""));
    if (user == null) {
      throw new Status(401);
    }
    return user;
  }

  private Object route(String method, String[] segments, Map<String, String> query, String me,
      JSONObject body) throws JSONException {
    if (segments.length < 2 || !segments[0].equals("api")) {
      throw new Status(404);
    }
    boolean get = method.equals("GET");
    String path = String.join("/", segments);
    switch (segments[1]) {
      case "me":
        return routeMe(method, segments, query, signedIn(me), body, path);
      case "home":
        return me == null ? page(sorted(all(v -> true), "views"), query, path)
            : page(subscriptionUploads(me), query, path);
      case "users":
        if (segments.length == 3 && get) {
          return profile(segments[2], true);
        }
        if (segments.length == 4 && get) {
          return userFeed(segments[2], segments[3], query, path);
        }
        break;
      case "playlists":
        return routePlaylist(method, segments, query, me, body, path);
      case "videos":
        return segments.length == 2 ? batch(query.getOrDefault("ids", ""))
            : routeVideo(method, segments, query, me, body, path);
      case "search": {
        List<String> words = Arrays.asList(
            query.getOrDefault("q", "").toLowerCase(Locale.US).split("\\s+"));
        Predicate<JSONObject> since = since(query.get("time"));
        return page(all(v -> since.test(v) && words.stream().allMatch(w -> text(v).contains(w))),
            query, path);
      }
      case "standard": {
        String category = query.get("category");
        Predicate<JSONObject> since = since(query.get("time"));
        String order = segments[2].equals("TOP_RATED") ? "rating"
            : segments[2].equals("RECENTLY_FEATURED") ? "uploaded" : "views";
        return page(sorted(all(v -> since.test(v) && !v.has("live")
            && (category == null || category.equals(v.optString("category")))), order), query, path);
      }
      case "live": {
        if (segments[2].equals("events")) {
          return liveEvent(video(segments[3]));
        }
        String state = segments[2].equals("LIVE_NOW") ? "ACTIVE"
            : segments[2].equals("UPCOMING") ? "PENDING" : "COMPLETED";
        List<Object> result = new ArrayList<>();
        for (JSONObject video : all(v -> state.equals(v.optString("live")))) {
          result.add(liveEvent(video));
        }
        return pageOf(result, query, path);
      }
      case "categories": {
        JSONArray result = new JSONArray();
        for (JSONObject category : categories) {
          result.put(new JSONObject(category.toString()).put("kind", "category"));
        }
        return result;
      }
      case "channels": {
        List<Object> owners = new ArrayList<>();
        for (JSONObject user : users.values()) {
          String name = user.getString("username");
          if (user.getBoolean("public") && !all(v -> name.equals(v.optString("owner"))
              && query.getOrDefault("category", "").equals(v.optString("category"))).isEmpty()) {
            owners.add(profile(name, false));
          }
        }
        return pageOf(owners, query, path);
      }
      case "music":
        if (segments[2].equals("videos")) {
          JSONObject video = video(segments[3]);
          return video.has("artist") ? musicVideo(video) : JSONObject.NULL;
        }
        return artist(segments[3]);
      case "ads": {
        JSONObject ad = found(ads.get(segments[2]));
        return new JSONObject().put("kind", "ad").put("title", ad.getString("title"))
            .put("video", video(video(ad.getString("video")), null));
      }
      default:
        break;
    }
    throw new Status(404);
  }

  private Object routeMe(String method, String[] segments, Map<String, String> query, String me,
      JSONObject body, String path) throws JSONException {
    String feed = segments.length > 2 ? segments[2] : "";
    if (segments.length == 2) {
      return profile(me, false);
    }
    if (feed.equals("subscriptions")) {
      if (method.equals("POST")) {
        return subscription(subscribe(me, found(users.get(body.getString("username"))).getString("username")));
      }
      if (method.equals("DELETE")) {
        JSONObject subscription = mySubscription(me, segments[3]);
        subscriptions.remove(subscription);
        return null;
      }
      List<Object> result = new ArrayList<>();
      for (JSONObject subscription : subscriptions) {
        if (subscription.getString("user").equals(me) && (!query.containsKey("channel")
            || subscription.optString("channel").equals(query.get("channel")))) {
          result.add(subscription(subscription));
        }
      }
      return pageOf(result, query, path);
    }
    if (feed.equals("subscription-uploads")) {
      return page(subscriptionUploads(me), query, path);
    }
    if (feed.equals("activity-feed")) {
      List<String> channels = new ArrayList<>();
      for (JSONObject subscription : subscriptions) {
        if (subscription.getString("user").equals(me)) {
          channels.add(subscription.optString("channel"));
        }
      }
      return eventPage(e -> channels.contains(e.optString("actor")), query, path);
    }
    if (USER_LISTS.contains(feed)) {
      List<String> ids = lists.computeIfAbsent(me + "/" + feed, k -> new ArrayList<>());
      if (method.equals("POST")) {
        String id = video(body.getString("videoId")).getString("id");
        ids.remove(id);
        ids.add(0, id);
        if (feed.equals("favorites")) {
          event(me, "VIDEO_FAVORITED", id, null, now());
        }
        return video(videos.get(id), path + "/" + id);
      }
      if (method.equals("DELETE")) {
        if (!ids.remove(segments[3])) {
          throw new Status(404);
        }
        return null;
      }
      return page(listed(ids), query, path, id -> path + "/" + id);
    }
    if (feed.equals("uploads")) {
      if (segments.length == 3 && method.equals("POST")) {
        String id = "u" + nextId++;
        // Only the upload body's byte count is kept, as "size"; the video's bytes are dropped, so
        // this server has nothing to play back for an uploaded video.
        videos.put(id, new JSONObject().put("id", id).put("owner", me)
            .put("title", query.getOrDefault("title", ""))
            .put("description", query.getOrDefault("description", "")).put("size", body.getInt("size"))
            .put("uploaded", now()).put("views", 0).put("likes", 0).put("dislikes", 0));
        event(me, "VIDEO_UPLOADED", id, null, now());
        return video(videos.get(id), path + "/" + id);
      }
      if (segments.length == 3) {
        return page(uploads(me), query, path, id -> path + "/" + id);
      }
      JSONObject video = video(segments[3]);
      if (!video.getString("owner").equals(me)) {
        throw new Status(403);
      }
      if (method.equals("DELETE")) {
        videos.remove(segments[3]);
        for (JSONObject playlist : playlists.values()) {
          JSONArray entries = playlist.getJSONArray("entries");
          for (int i = entries.length() - 1; i >= 0; i--) {
            if (entries.getJSONObject(i).getString("videoId").equals(segments[3])) {
              entries.remove(i);
            }
          }
        }
        lists.values().forEach(ids -> ids.remove(segments[3]));
        return null;
      }
      if (method.equals("PUT")) {
        video.put("title", body.getString("title"));
        return video(video, path);
      }
    }
    if (feed.equals("playlists")) {
      if (method.equals("POST")) {
        String id = "p" + nextId++;
        playlists.put(id, new JSONObject().put("id", id).put("owner", me)
            .put("title", body.getString("title")).put("entries", new JSONArray()));
        return playlist(playlists.get(id));
      }
      return playlistPage(me, true, query, path);
    }
    throw new Status(404);
  }

  private Object routePlaylist(String method, String[] segments, Map<String, String> query, String me,
      JSONObject body, String path) throws JSONException {
    JSONObject playlist = found(playlists.get(segments[2]));
    boolean owner = playlist.getString("owner").equals(me);
    if (playlist.optBoolean("private") && !owner) {
      throw new Status(403);
    }
    JSONArray entries = playlist.getJSONArray("entries");
    if (method.equals("GET")) {
      if (query.containsKey("view")) {
        return playlist(playlist);
      }
      List<Object> result = new ArrayList<>();
      for (int i = 0; i < entries.length(); i++) {
        JSONObject video = videos.get(entries.getJSONObject(i).getString("videoId"));
        if (video != null) {
          result.add(video(video, path + "/entries/" + entries.getJSONObject(i).getString("id")));
        }
      }
      return pageOf(result, query, path);
    }
    if (!owner) {
      throw new Status(me == null ? 401 : 403);
    }
    if (method.equals("POST")) {
      String videoId = video(body.getString("videoId")).getString("id");
      entries.put(new JSONObject().put("id", "e" + nextId++).put("videoId", videoId));
      return playlist(playlist);
    }
    if (method.equals("DELETE") && segments.length == 3) {
      playlists.remove(segments[2]);
      return null;
    }
    if (method.equals("DELETE") && segments.length == 5) {
      for (int i = 0; i < entries.length(); i++) {
        if (entries.getJSONObject(i).getString("id").equals(segments[4])) {
          entries.remove(i);
          return null;
        }
      }
    }
    throw new Status(404);
  }

  private Object routeVideo(String method, String[] segments, Map<String, String> query, String me,
      JSONObject body, String path) throws JSONException {
    JSONObject video = video(segments[2]);
    String id = video.getString("id");
    if (segments.length == 3) {
      return video(video, null);
    }
    switch (segments[3]) {
      case "related":
        return page(sorted(all(v -> !v.optString("id").equals(id)
            && v.optString("category").equals(video.optString("category"))), "views"), query, path);
      case "comments":
        if (!video.optBoolean("comments", true)) {
          throw new Status(403);
        }
        if (method.equals("POST")) {
          String content = body.getString("content").trim();
          if (!users.get(signedIn(me)).getBoolean("public")) {
            throw new Status(403);
          }
          if (content.isEmpty()) {
            throw new Status(400);
          }
          JSONObject comment = new JSONObject().put("video", id).put("author", me)
              .put("content", content).put("published", now());
          comments.add(0, comment);
          event(me, "VIDEO_COMMENTED", id, null, now());
          return comment(comment);
        }
        List<Object> result = new ArrayList<>();
        for (JSONObject comment : comments) {
          if (comment.getString("video").equals(id)) {
            result.add(comment(comment));
          }
        }
        return pageOf(result, query, path);
      case "ratings":
        signedIn(me);
        String key = body.getBoolean("like") ? "likes" : "dislikes";
        video.put(key, video.getInt(key) + 1);
        if (body.getBoolean("like")) {
          event(me, "VIDEO_LIKED", id, null, now());
        }
        return null;
      case "flags":
        signedIn(me);
        video.put("flags", video.optInt("flags") + 1);
        return null;
      default:
        throw new Status(404);
    }
  }

  private Object userFeed(String username, String feed, Map<String, String> query, String path)
      throws JSONException {
    profile(username, true);
    switch (feed) {
      case "uploads":
        return page(uploads(username), query, path);
      case "favorites":
        return page(listed(lists.getOrDefault(username + "/favorites", new ArrayList<>())), query,
            path);
      case "activity":
        return eventPage(e -> e.optString("actor").equals(username), query, path);
      case "playlists":
        return playlistPage(username, false, query, path);
      case "branding": {
        JSONObject branding = found(users.get(username).optJSONObject("branding"));
        JSONObject result = new JSONObject().put("kind", "branding")
            .put("watermarkUri", base + "images/watermark.png")
            .put("watermarkTargetUri", base + "api/users/" + username)
            .put("featuredPlaylistId", branding.optString("featuredPlaylistId", null));
        return branding.optBoolean("interstitial")
            ? result.put("interstitialUri", base + "images/watermark.png?interstitial") : result;
      }
      default:
        throw new Status(404);
    }
  }

  // State helpers.

  private static String decode(String s) {
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }

  private static List<JSONObject> objects(JSONArray array) throws JSONException {
    List<JSONObject> result = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      result.add(array.getJSONObject(i));
    }
    return result;
  }

  private static List<String> keys(JSONObject object) {
    List<String> keys = new ArrayList<>();
    object.keys().forEachRemaining(keys::add);
    return keys;
  }

  private static <T> T found(T value) {
    if (value == null) {
      throw new Status(404);
    }
    return value;
  }

  private static String signedIn(String me) {
    if (me == null) {
      throw new Status(401);
    }
    return me;
  }

  private long now() {
    return System.currentTimeMillis();
  }

  private JSONObject video(String id) {
    return found(videos.get(id));
  }

  private List<JSONObject> all(Predicate<JSONObject> filter) {
    List<JSONObject> result = new ArrayList<>();
    for (JSONObject video : videos.values()) {
      if (filter.test(video)) {
        result.add(video);
      }
    }
    return result;
  }

  /** Largest first by views or upload time; by share of likes for "rating". */
  private static List<JSONObject> sorted(List<JSONObject> videos, String order) {
    Comparator<JSONObject> comparator = Comparator.comparingDouble(v -> order.equals("rating")
        ? (v.optInt("likes") + 1.0) / (v.optInt("likes") + v.optInt("dislikes") + 2.0)
        : v.optDouble(order));
    videos.sort(comparator.reversed());
    return videos;
  }

  private Predicate<JSONObject> since(String timeFilter) {
    long days = "TODAY".equals(timeFilter) ? 1 : "THIS_WEEK".equals(timeFilter) ? 7
        : "THIS_MONTH".equals(timeFilter) ? 31 : 0;
    return v -> days == 0 || v.optLong("uploaded") >= now - days * DAY;
  }

  private String text(JSONObject video) {
    return (video.optString("title") + " " + video.optString("description") + " "
        + users.get(video.optString("owner")).optString("displayName")).toLowerCase(Locale.US);
  }

  /** The listed videos that are still there, in the list's order. */
  private List<JSONObject> listed(List<String> ids) {
    List<JSONObject> result = new ArrayList<>();
    for (String id : ids) {
      if (videos.containsKey(id)) {
        result.add(videos.get(id));
      }
    }
    return result;
  }

  private List<JSONObject> uploads(String username) {
    return sorted(all(v -> v.optString("owner").equals(username)), "uploaded");
  }

  private List<JSONObject> subscriptionUploads(String me) {
    return sorted(all(v -> subscriptions.stream().anyMatch(s -> s.optString("user").equals(me)
        && s.optString("channel").equals(v.optString("owner")))), "uploaded");
  }

  private JSONObject subscribe(String user, String channel) throws JSONException {
    for (JSONObject subscription : subscriptions) {
      if (subscription.getString("user").equals(user)
          && subscription.optString("channel").equals(channel)) {
        return subscription;
      }
    }
    JSONObject subscription = new JSONObject().put("id", "s" + nextId++).put("user", user)
        .put("channel", channel);
    subscriptions.add(subscription);
    event(user, "USER_SUBSCRIBED", null, channel, now());
    return subscription;
  }

  private JSONObject mySubscription(String me, String id) throws JSONException {
    for (JSONObject subscription : subscriptions) {
      if (subscription.getString("id").equals(id)) {
        if (!subscription.getString("user").equals(me)) {
          throw new Status(403);
        }
        return subscription;
      }
    }
    throw new Status(404);
  }

  private void event(String actor, String action, String videoId, String channel, long time)
      throws JSONException {
    events.add(new JSONObject().put("actor", actor).put("action", action)
        .put("videoId", videoId).put("channel", channel).put("time", time));
  }

  // Replies. Every URI in them points back at this server.

  private JSONObject page(List<JSONObject> videos, Map<String, String> query, String path)
      throws JSONException {
    return page(videos, query, path, null);
  }

  /** A page of videos; editPath, when set, gives each entry's editUri path from its id. */
  private JSONObject page(List<JSONObject> videos, Map<String, String> query, String path,
      java.util.function.Function<String, String> editPath) throws JSONException {
    List<Object> entries = new ArrayList<>();
    for (JSONObject video : videos) {
      entries.add(video(video, editPath == null ? null : editPath.apply(video.getString("id"))));
    }
    return pageOf(entries, query, path);
  }

  private JSONObject pageOf(List<Object> entries, Map<String, String> query, String path)
      throws JSONException {
    int start = Integer.parseInt(query.getOrDefault("start", "0"));
    int max = Integer.parseInt(query.getOrDefault("max", String.valueOf(PAGE_SIZE)));
    List<Object> slice = entries.subList(Math.min(start, entries.size()),
        Math.min(start + max, entries.size()));
    JSONObject page = new JSONObject().put("kind", "page")
        .put("elementsPerPage", slice.size()).put("totalResults", entries.size())
        .put("entries", new JSONArray(slice));
    if (start + max < entries.size()) {
      Map<String, String> next = new LinkedHashMap<>(query);
      next.put("start", String.valueOf(start + max));
      StringBuilder uri = new StringBuilder(base).append(path).append('?');
      for (Map.Entry<String, String> e : next.entrySet()) {
        uri.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
            .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
      }
      page.put("nextUri", uri.substring(0, uri.length() - 1));
    }
    return page;
  }

  private JSONObject eventPage(Predicate<JSONObject> filter, Map<String, String> query, String path)
      throws JSONException {
    List<JSONObject> newestFirst = new ArrayList<>(events);
    newestFirst.sort(Comparator.comparingLong((JSONObject e) -> e.optLong("time")).reversed());
    List<Object> result = new ArrayList<>();
    for (JSONObject e : newestFirst) {
      JSONObject video = videos.get(e.optString("videoId"));
      if (!filter.test(e) || (e.has("videoId") && video == null)) {
        continue;
      }
      JSONObject event = new JSONObject().put("kind", "event").put("action", e.getString("action"))
          .put("subjectUri", base + "api/users/" + e.getString("actor"));
      result.add(video == null ? event.put("target", base + "api/users/" + e.getString("channel"))
          : event.put("target", base + "watch?v=" + video.getString("id"))
              .put("targetVideo", video(video, null)));
    }
    return pageOf(result, query, path);
  }

  private JSONObject video(JSONObject v, String editPath) throws JSONException {
    String id = v.getString("id");
    String uri = base + "api/videos/" + id;
    boolean live = "ACTIVE".equals(v.optString("live"));
    JSONArray streams = new JSONArray();
    if (live) {
      streams.put(stream(id, "STREAM_HLS", "application/x-mpegURL", false));
    } else {
      streams.put(stream(id, "STREAM_240P", "video/3gpp", false));
      streams.put(stream(id, "STREAM_360P", "video/mp4", false));
      if (v.optBoolean("hd")) {
        streams.put(stream(id, "STREAM_720P", "video/mp4", false));
      }
      if (v.optBoolean("is3d")) {
        streams.put(stream(id, "STREAM_360P", "video/mp4", true));
      }
    }
    String owner = v.getString("owner");
    // Every thumbnail points at the same images/thumbnail.png, because resource looks files up by
    // path alone and ignores the ?v= query, so all videos share one picture. The watchUri path
    // "watch" is not served here: route answers 404 for any path outside api.
    return new JSONObject().put("kind", "video").put("id", id).put("title", v.getString("title"))
        .put("owner", owner).put("ownerDisplayName", users.get(owner).getString("displayName"))
        .put("ownerUri", base + "api/users/" + owner).put("duration", v.optInt("duration"))
        .put("editUri", editPath == null ? null : base + editPath)
        .put("commentsUri", v.optBoolean("comments", true) ? uri + "/comments" : null)
        .put("relatedUri", uri + "/related").put("watchUri", base + "watch?v=" + id)
        .put("thumbnailUri", base + "images/thumbnail.png?v=" + id)
        .put("defaultThumbnailUri", base + "images/thumbnail.png?v=" + id)
        .put("uploadedDate", v.getLong("uploaded")).put("isHd", v.optBoolean("hd"))
        .put("is3d", v.optBoolean("is3d"))
        .put("threeDSource", v.optBoolean("is3d") ? "UPLOADED" : "NONE")
        .put("live", live).put("music", v.has("artist")).put("streams", streams)
        .put("moderatedAutoplay", v.optBoolean("moderatedAutoplay"))
        .put("adTagUri", v.has("ad") ? base + "api/ads/" + v.getString("ad") : null)
        .put("subtitleTracks", v.optJSONArray("subtitleTracks"));
  }

  private JSONObject stream(String id, String quality, String mimeType, boolean is3d)
      throws JSONException {
    // These stream URIs under media/ are not served here. route answers 404 for any path whose
    // first segment is not api, so a player that follows them gets no video.
    return new JSONObject().put("kind", "stream").put("quality", quality).put("mimeType", mimeType)
        .put("is3D", is3d).put("uri", base + "media/" + id + "/" + quality + (is3d ? "-3d" : ""));
  }

  /** 404 for an unknown user; 403 for a channel that isn't public, when checked. */
  private JSONObject profile(String username, boolean checkPublic) throws JSONException {
    JSONObject user = found(users.get(username));
    if (checkPublic && !user.getBoolean("public")) {
      throw new Status(403);
    }
    String uri = base + "api/users/" + username;
    return new JSONObject().put("kind", "profile").put("uri", uri).put("selfUri", uri)
        .put("username", username).put("displayUsername", user.getString("displayName"))
        .put("thumbnailUri", base + "images/avatar.png?u=" + username)
        .put("uploadsUri", uri + "/uploads").put("activityUri", uri + "/activity");
  }

  private JSONObject playlist(JSONObject playlist) throws JSONException {
    String uri = base + "api/playlists/" + playlist.getString("id");
    return new JSONObject().put("kind", "playlist").put("title", playlist.getString("title"))
        .put("summary", playlist.optString("summary")).put("author", playlist.getString("owner"))
        .put("size", playlist.getJSONArray("entries").length()).put("contentUri", uri)
        .put("editUri", uri);
  }

  private JSONObject playlistPage(String owner, boolean withPrivate, Map<String, String> query,
      String path) throws JSONException {
    List<Object> result = new ArrayList<>();
    for (JSONObject playlist : playlists.values()) {
      if (playlist.getString("owner").equals(owner)
          && (withPrivate || !playlist.optBoolean("private"))) {
        result.add(playlist(playlist));
      }
    }
    return pageOf(result, query, path);
  }

  /** A USER or FAVORITES target is a user, a PLAYLIST target a playlist, a QUERY's the search. */
  private JSONObject subscription(JSONObject subscription) throws JSONException {
    String type = subscription.optString("type", "CHANNEL");
    String target = subscription.optString("channel", subscription.optString("target"));
    JSONObject result = new JSONObject().put("kind", "subscription").put("type", type)
        .put("editUri", base + "api/me/subscriptions/" + subscription.getString("id"));
    if (type.equals("PLAYLIST")) {
      return result.put("title", playlists.get(target).getString("title"))
          .put("uri", base + "api/playlists/" + target);
    }
    return type.equals("QUERY") ? result.put("title", target)
        : result.put("title", users.get(target).getString("displayName"))
            .put("channelUri", base + "api/users/" + target);
  }

  private JSONObject comment(JSONObject comment) throws JSONException {
    return new JSONObject().put("kind", "comment").put("author", comment.getString("author"))
        .put("content", comment.getString("content")).put("published", comment.getLong("published"));
  }

  private JSONObject liveEvent(JSONObject video) throws JSONException {
    if (!video.has("live")) {
      throw new Status(404);
    }
    long start = video.getLong("uploaded");
    return new JSONObject().put("kind", "liveEvent").put("video", video(video, null))
        .put("selfUri", base + "api/live/events/" + video.getString("id"))
        .put("status", video.getString("live")).put("start", start)
        .put("end", start + video.optInt("duration") * 1000L);
  }

  private JSONObject musicVideo(JSONObject video) throws JSONException {
    JSONObject artist = found(artists.get(video.getString("artist")));
    return new JSONObject().put("kind", "musicVideo").put("videoId", video.getString("id"))
        .put("artistId", artist.getString("id")).put("artistName", artist.getString("name"))
        .put("trackId", video.getString("track"));
  }

  private JSONObject artist(String id) throws JSONException {
    found(artists.get(id));
    JSONArray tape = new JSONArray();
    for (JSONObject video : sorted(all(v -> id.equals(v.optString("artist"))), "views")) {
      tape.put(musicVideo(video));
    }
    JSONArray related = new JSONArray();
    JSONArray relatedIds = artists.get(id).optJSONArray("related");
    for (int i = 0; relatedIds != null && i < relatedIds.length(); i++) {
      JSONObject artist = artists.get(relatedIds.getString(i));
      related.put(new JSONObject().put("kind", "relatedArtist").put("id", artist.getString("id"))
          .put("name", artist.getString("name")));
    }
    return new JSONObject().put("kind", "artist").put("artistTape", tape).put("related", related);
  }

  /** The videos of comma-separated ids in order; a missing one's entry holds no data. */
  private JSONArray batch(String ids) throws JSONException {
    JSONArray entries = new JSONArray();
    for (String id : ids.split(",")) {
      JSONObject video = videos.get(id);
      entries.put(new JSONObject().put("kind", "batchEntry")
          .put("data", video == null ? JSONObject.NULL : video(video, null)));
    }
    return entries;
  }
}
