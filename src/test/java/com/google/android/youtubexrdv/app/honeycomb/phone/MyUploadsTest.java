/*
 * Tests the signed-in user's uploads screen: deleting an upload after confirmation, an upload
 * already gone from the server, and cancelling an upload in progress. It also covers editing an
 * upload's title and the thumbnail fallback on the edit screen. uploads() opens the screen and
 * stores it in the screen field, so helpers that read screen depend on it having run first. The
 * +h1200dp qualifier gives a tall screen, so the list has room to lay out its rows as child views,
 * which the row helpers reach through getChildAt.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.transfer.Transfer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.List;

/** The signed-in user's uploads: deleting one, cancelling one in progress, and editing one. */
@Config(qualifiers = "+h1200dp")
public class MyUploadsTest extends ListScreens {
  /**
   * The uploads in the order the test server serves them, six in all.
   */
  private static final List<String> UPLOADS = List.of("Kitchen Chemistry", "Cat vs Cucumber",
      "Volcano in 3D", "Summer Sale", "Tiny Robots", "Stand-up Night");

  /**
   * Set by uploads(); it is null until then.
   */
  private MyUploadsActivity screen;

  private View uploads() throws Exception {
    screen = open(MyUploadsActivity.class, n -> n.showMyUploads());
    return screen.findViewById(R.id.items);
  }

  private void assertDeletedFirst(View list) throws Exception {
    // Long-presses row 0 and picks entry 1, delete; confirm then presses the dialog's positive
    // button.
    longPressMenu(list, 0, 1);
    confirm();
    assertEquals(screen.getString(R.string.delete_upload_done), ShadowToast.getTextOfLatestToast());
    // subList(1, 6) is the five uploads left after the first is removed.
    assertEquals(UPLOADS.subList(1, 6), titles(list));
  }

  private static int thumbnail(EditVideoActivity edit) {
    return shadowOf(((ImageView) edit.findViewById(R.id.thumbnail)).getDrawable())
        .getCreatedFromResId();
  }

  @Test
  public void anUploadIsDeletedAfterConfirmation() throws Exception {
    View list = uploads();
    assertEquals(UPLOADS, titles(list));
    assertDeletedFirst(list);
    assertEquals(UPLOADS.subList(1, 6), served(r -> r.makeUploadsRequest(ALICE)));
  }

  @Test
  public void anUploadAlreadyGoneCountsAsDeleted() throws Exception {
    View list = uploads();
    // Deletes the first upload on the server through another ApiService, so the screen's own
    // delete finds it already gone.
    new ApiService(server.getBaseUrl(), Runnable::run).deleteVideo(
        ((Video) list(list).getItemAtPosition(0)).editUri, ALICE, new Result());
    // The screen still shows the delete toast and drops the row, as for a normal delete.
    assertDeletedFirst(list);
  }

  @Test
  public void anUploadInProgressIsListedFirstAndCancelled() throws Exception {
    View list = uploads();
    Bundle properties = new Bundle();
    properties.putString("title", "Holiday");
    properties.putString("description", "");
    properties.putString("account", ALICE.accountName);
    // A one-element array lets the anonymous stream read the transfer, which is assigned only
    // after the stream is created.
    Transfer[] transfer = new Transfer[1];
    // The server hears of the upload until the transfer is cancelled.
    InputStream content = new InputStream() {
      @Override
      public int read() {
        // read blocks by yielding until the transfer is marked CANCELED, then returns -1 for end
        // of stream. The upload therefore stays in progress until it is cancelled.
        while (transfer[0] == null || transfer[0].status != Transfer.Status.CANCELED) {
          Thread.yield();
        }
        return -1;
      }
    };
    // Starts the upload with a declared size of 100 bytes.
    transfer[0] = AppLauncher.application().getApiService().getTransferController()
        .upload(content, 100, properties, ALICE);
    // Advancing the main looper by 100 ms runs the updates that put the in-progress upload at the
    // top of the list.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals("Holiday", titles(list).get(0));
    // Entry 0 of the in-progress row's menu cancels the upload.
    longPressMenu(list, 0, 0);
    assertEquals(UPLOADS, titles(list));
    // The cancelled upload is neither listed on screen nor served by the server.
    assertEquals(UPLOADS, served(r -> r.makeUploadsRequest(ALICE)));
  }

  @Test
  public void anUploadIsEditedFromItsRow() throws Exception {
    // Entry 0 of row 1's menu starts EditVideoActivity; next(screen) is the intent that starts it.
    longPressMenu(uploads(), 1, 0);
    EditVideoActivity edit = open(EditVideoActivity.class, next(screen)).get();
    // The video's thumbnail has loaded, so the drawable is not the no-thumbnail resource.
    assertNotEquals(R.drawable.ic_no_thumb, thumbnail(edit));
    ((EditText) edit.findViewById(R.id.title)).setText("Cat vs Carrot");
    edit.findViewById(R.id.save).performClick();
    AppLauncher.settle();
    assertTrue(edit.isFinishing());
    // The new title is served at index 1, where the edited video was.
    assertEquals("Cat vs Carrot", served(r -> r.makeUploadsRequest(ALICE)).get(1));
  }

  @Test
  public void aThumbnailThatFailsShowsTheNoThumbnailImage() throws Exception {
    Video video = new Video();
    // The edit screen gets a video with only a thumbnail URI, pointing at an image the test server
    // fails to serve.
    video.thumbnailUri = Uri.parse(server.getBaseUrl() + "images/none.png");
    EditVideoActivity edit = open(EditVideoActivity.class, opened(n -> n.editVideo(video))).get();
    // When the thumbnail load fails, the edit screen shows the no-thumbnail drawable.
    assertEquals(R.drawable.ic_no_thumb, thumbnail(edit));
  }
}
