/*
 * Turns a UTF-8 JSON reply body into model objects by recursion. Arrays become ArrayLists of
 * converted elements, JSON null becomes null, and strings, numbers and booleans pass through. Each
 * object is built from its "kind" string: "category" and "stream" go through their constructors,
 * since those models have final fields. Every other kind is looked up in KINDS, created with its
 * no-argument constructor, and filled by reflection from the keys that match its public field
 * names. Each converted value is then coerced to the field's declared type.
 */
package com.google.android.youtubexrdv.core.client;

import android.net.Uri;

import com.google.android.youtubexrdv.core.model.ArtistBundle;
import com.google.android.youtubexrdv.core.model.BatchEntry;
import com.google.android.youtubexrdv.core.model.Branding;
import com.google.android.youtubexrdv.core.model.Category;
import com.google.android.youtubexrdv.core.model.Comment;
import com.google.android.youtubexrdv.core.model.Event;
import com.google.android.youtubexrdv.core.model.LiveEvent;
import com.google.android.youtubexrdv.core.model.MusicVideo;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.Playlist;
import com.google.android.youtubexrdv.core.model.Stream;
import com.google.android.youtubexrdv.core.model.SubtitleTrack;
import com.google.android.youtubexrdv.core.model.Subscription;
import com.google.android.youtubexrdv.core.model.UserProfile;
import com.google.android.youtubexrdv.core.model.VastAd;
import com.google.android.youtubexrdv.core.model.Video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns the server's JSON replies into models. Each object names its model in "kind", and its other
 * keys are the model's public fields; arrays become lists.
 */
final class ReplyParser {
  /**
   * Maps a "kind" to the model class that reflection fills. A kind that is neither here nor
   * handled explicitly fails with a JSONException. Each class needs an accessible no-argument
   * constructor.
   */
  private static final Map<String, Class<?>> KINDS = new HashMap<String, Class<?>>();

  static {
    KINDS.put("page", Page.class);
    KINDS.put("video", Video.class);
    KINDS.put("profile", UserProfile.class);
    KINDS.put("playlist", Playlist.class);
    KINDS.put("subscription", Subscription.class);
    KINDS.put("event", Event.class);
    KINDS.put("liveEvent", LiveEvent.class);
    KINDS.put("comment", Comment.class);
    KINDS.put("branding", Branding.class);
    KINDS.put("musicVideo", MusicVideo.class);
    KINDS.put("artist", ArtistBundle.class);
    KINDS.put("relatedArtist", ArtistBundle.Related.class);
    KINDS.put("batchEntry", BatchEntry.class);
    KINDS.put("ad", VastAd.class);
    KINDS.put("subtitleTrack", SubtitleTrack.class);
  }

  private ReplyParser() {
  }

  /** An empty body is null. */
  static Object parse(byte[] body) throws Exception {
    // An empty body returns null without parsing. nextValue reads only the first JSON value, and a
    // malformed body throws JSONException.
    return body.length == 0 ? null : convert(new JSONTokener(new String(body, "UTF-8")).nextValue());
  }

  @SuppressWarnings("unchecked")
  private static Object convert(Object json) throws Exception {
    // Elements are converted one by one, so objects inside lists also become models. For example,
    // [{"kind":"video"}] yields a one-element list holding a Video.
    if (json instanceof JSONArray) {
      JSONArray array = (JSONArray) json;
      List<Object> list = new ArrayList<Object>();
      for (int i = 0; i < array.length(); i++) {
        list.add(convert(array.get(i)));
      }
      return list;
    }
    if (!(json instanceof JSONObject)) {
      // JSONObject.NULL stands for JSON null and maps to Java null; any other non-container value
      // is returned unchanged.
      return json == JSONObject.NULL ? null : json;
    }
    JSONObject object = (JSONObject) json;
    // getString throws when "kind" is missing, so every object in a reply must name its kind.
    String kind = object.getString("kind");
    if (kind.equals("category")) {
      // "regions" must be an array; its converted list is copied into a set. optBoolean makes a
      // missing "deprecated" false.
      return new Category(object.getString("term"), object.getString("label"),
          new HashSet<String>((List) convert(object.getJSONArray("regions"))),
          object.optBoolean("deprecated"));
    }
    if (kind.equals("stream")) {
      return new Stream(Uri.parse(object.getString("uri")),
          Stream.Quality.valueOf(object.getString("quality")), object.getString("mimeType"),
          object.optBoolean("is3D"));
    }
    Class<?> type = KINDS.get(kind);
    if (type == null) {
      throw new JSONException("Unknown kind " + kind);
    }
    Object model = type.getDeclaredConstructor().newInstance();
    for (Field field : type.getFields()) {
      // isNull is true for both a missing key and a JSON null, so such fields keep their
      // initializer, as Video.state stays PLAYABLE. Keys with no matching public field are
      // ignored.
      if (Modifier.isStatic(field.getModifiers()) || object.isNull(field.getName())) {
        continue;
      }
      // The value is converted first and then coerced; a value that still doesn't fit the field
      // makes set throw IllegalArgumentException.
      field.set(model, toFieldType(field.getType(), convert(object.get(field.getName()))));
    }
    return model;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object toFieldType(Class<?> type, Object value) {
    // JSON numbers may arrive as Integer, Long or Double, so int and long fields take intValue or
    // longValue: 12.0 becomes 12. A Set field gets a HashSet of the list, which drops duplicates.
    if (type == Uri.class) {
      return Uri.parse((String) value);
    } else if (type.isEnum()) {
      // The string must name an enum constant exactly.
      return Enum.valueOf((Class<Enum>) type, (String) value);
    } else if (type == Set.class) {
      return new HashSet<Object>((List<?>) value);
    } else if (type == int.class) {
      return ((Number) value).intValue();
    } else if (type == long.class) {
      return ((Number) value).longValue();
    }
    return value;
  }
}
