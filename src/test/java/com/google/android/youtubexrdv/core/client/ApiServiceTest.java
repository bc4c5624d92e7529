package com.google.android.youtubexrdv.core.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory.TimeFilter;
import com.google.android.youtubexrdv.core.converter.http.CategoryFilter;
import com.google.android.youtubexrdv.core.model.Category;
import com.google.android.youtubexrdv.core.model.Comment;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.Subscription;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.UserProfile;
import com.google.android.youtubexrdv.core.model.Video;

import org.apache.http.client.HttpResponseException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The data client against the stand-in server. The client runs each call on the calling thread
 * here, so every result is in when the call returns.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
  private static final UserAuth ALICE = new UserAuth("alice@example.com", "alice-token");

  /** Keeps what a call delivered. It takes results as onSuccess, which onResponse forwards to. */
  public static final class Result implements AsyncCallback {
    Object request;
    Object value;
    Exception error;

    @Override
    public void onSuccess(Object request, Object value) {
      this.request = request;
      this.value = value;
    }

    @Override
    public void onError(Object request, Exception error) {
      this.request = request;
      this.error = error;
    }

    public Object value() {
      if (error != null) {
        throw new AssertionError(error);
      }
      return value;
    }
  }

  private StubServer server;
  private ApiService api;
  private GDataRequestFactory requests;

  @Before
  public void startServer() throws Exception {
    server = StubServer.start(0);
    api = new ApiService(server.getBaseUrl(), Runnable::run);
    requests = api.getRequestFactory();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private Page load(GDataRequest request) {
    Result result = new Result();
    api.getRequester().load(request, result);
    assertEquals(request, result.request);
    return (Page) result.value();
  }

  private static List<String> ids(Page page) {
    List<String> ids = new ArrayList<String>();
    for (Object entry : page.entries) {
      ids.add(((Video) entry).id);
    }
    return ids;
  }

  @Test
  public void feedPagesThroughNextUri() {
    Page first = load(requests.defaultFeedRequest());
    assertEquals(20, first.totalResults);
    assertEquals(10, first.elementsPerPage);
    Video top = (Video) first.entries.get(0);
    assertEquals("v11", top.id);
    assertEquals("alice", top.owner);
    assertEquals(2, top.streams.size());
    assertNotNull(top.commentsUri);
    Result thumbnail = new Result();
    new VideoStore(Runnable::run).requestImage(top.thumbnailUri, thumbnail);
    assertEquals(32, ((Bitmap) thumbnail.value()).getWidth());
    Page second = load(GDataRequest.forUri(first.nextUri));
    assertFalse(ids(second).contains("v11"));
    assertEquals(10, second.elementsPerPage);
    assertNull(second.nextUri);
    assertTrue(ids(second).contains("v08"));
  }

  @Test
  public void searchMatchesQueryWithinTimeFilter() {
    assertEquals(List.of("v01", "v02", "v04"),
        ids(load(requests.searchRequest("song", TimeFilter.ALL_TIME))));
    assertEquals(List.of("v01", "v02"), ids(load(requests.searchRequest("song", TimeFilter.THIS_WEEK))));
    assertEquals(0, load(requests.searchRequest("no such words", TimeFilter.ALL_TIME)).elementsPerPage);
  }

  @Test
  public void profilesOfUsersAndOfTheSignedInUser() {
    Result carol = new Result();
    api.requestUserProfile("carol", carol);
    UserProfile profile = (UserProfile) carol.value();
    assertEquals("Carol Chords", profile.displayUsername);
    assertEquals(Uri.parse(server.getBaseUrl() + "api/users/carol/uploads"), profile.uploadsUri);

    Result me = new Result();
    api.requestUserProfile(ALICE, me);
    assertEquals("alice", ((UserProfile) me.value()).username);

    Result privateChannel = new Result();
    api.loadUserProfile("dave", privateChannel);
    assertEquals(403, ((HttpResponseException) privateChannel.error).getStatusCode());
    assertTrue(AccountSettings.isHttpStatus(privateChannel.error, 403));
  }

  @Test
  public void categoriesOfARegion() {
    Result result = new Result();
    api.requestCategories("en", "DE", result);
    List<String> terms = new ArrayList<String>();
    for (Object category : CategoryFilter.forCountry((List) result.value(), "DE")) {
      terms.add(((Category) category).term);
    }
    assertEquals(List.of("Music", "Comedy", "Science"), terms);
  }

  @Test
  public void addedCommentIsTrimmedAndListedFirst() {
    Uri commentsUri = Uri.parse(server.getBaseUrl() + "api/videos/v01/comments");
    Result result = new Result();
    api.addComment(commentsUri, ALICE, "  Nice one  ", result);
    assertEquals("Nice one", ((Comment) result.value()).content);
    Comment first = (Comment) load(requests.commentsRequest(commentsUri)).entries.get(0);
    assertEquals("Nice one", first.content);
    assertEquals("alice", first.author);
  }

  @Test
  public void deletingAGoneUploadFailsWithNotFound() {
    Video upload = (Video) load(requests.makeUploadsRequest(ALICE)).entries.get(0);
    Result deleted = new Result();
    api.deleteVideo(upload.editUri, ALICE, deleted);
    assertNull(deleted.value());
    Result again = new Result();
    api.deleteVideo(upload.editUri, ALICE, again);
    assertEquals("Not Found", again.error.getMessage());
  }

  @Test
  public void subscribeThenUnsubscribe() {
    Result added = new Result();
    api.addSubscription("bob", ALICE, added);
    Subscription subscription = (Subscription) added.value();
    assertEquals("Bob Baker", subscription.title);
    Result found = new Result();
    api.requestSubscriptionUri(ALICE, "bob", found);
    assertEquals(subscription.editUri, found.value());

    api.deleteSubscription(subscription.editUri, ALICE, new Result());
    Result gone = new Result();
    api.requestSubscriptionUri(ALICE, "bob", gone);
    assertNull(gone.value());
  }

  @Test
  public void removeFromWatchLater() {
    Page before = load(requests.watchLaterRequest(ALICE));
    assertEquals(List.of("v16", "v18"), ids(before));
    Result removed = new Result();
    api.removeFromWatchLater(((Video) before.entries.get(0)).editUri, ALICE, removed);
    removed.value();
    assertEquals(List.of("v18"), ids(load(requests.watchLaterRequest(ALICE))));
  }
}
