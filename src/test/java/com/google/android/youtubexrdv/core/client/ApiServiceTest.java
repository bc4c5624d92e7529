package com.google.android.youtubexrdv.core.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.google.android.youtubexrdv.Screens.Result;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.model.Comment;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The writes' rules that the list screens rest on, against the stand-in server. The client runs
 * each call on the calling thread here, so every result is in when the call returns.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
  private static final UserAuth ALICE = new UserAuth("alice@example.com", "alice-token");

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
  public void removeFromWatchLater() {
    Page before = load(requests.watchLaterRequest(ALICE));
    assertEquals(List.of("v16", "v18"), ids(before));
    Result removed = new Result();
    api.removeFromWatchLater(((Video) before.entries.get(0)).editUri, ALICE, removed);
    removed.value();
    assertEquals(List.of("v18"), ids(load(requests.watchLaterRequest(ALICE))));
  }
}
