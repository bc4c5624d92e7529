/*
 * Tests uploads against a stub server that is started before each test and stopped after it. The
 * first test writes a 300000-byte file and shares it to the upload form. It then checks that the
 * listener reported completion, that the transfer sent every byte, and that the server lists a new
 * video titled after the file with the transfer's video id. The second test feeds a transfer from
 * a pipe so that it can be cancelled mid-way. A later upload must still go through, while the
 * cancelled one never appears on the server.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.Screens.Result;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.transfer.Transfer;
import com.google.android.youtubexrdv.core.transfer.TransferController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Uploads against the stand-in server: the form hands the picked video to the transfers, which
 * send its bytes as a new video of the user's; a cancelled transfer leaves nothing on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFormTest {
  private static final UserAuth ALICE = new UserAuth("alice@example.com", "alice-token");

  /**
   * The listener's outcomes in the order they arrive.
   */
  private final List<String> ends = new ArrayList<String>();
  private StubServer server;
  private ApiService api;

  @Before
  public void startServer() throws Exception {
    server = StubServer.start(0);
    // Runnable::run runs the client's tasks on the calling thread.
    api = new ApiService(server.getBaseUrl(), Runnable::run);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private List<Object> aliceUploads() {
    Result result = new Result();
    api.getUploadsRequester().load(api.getRequestFactory().makeUploadsRequest(ALICE), result);
    // Loads the uploads page with the executor above and returns its entries.
    return ((Page) result.value()).entries;
  }

  @Test
  public void uploadSendsThePickedVideoAsANewVideoOfTheUser() throws Exception {
    Activity activity = Robolectric.setupActivity(Activity.class);
    File file = new File(activity.getCacheDir(), "harbour.mp4");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[300000]);
    }
    View formView = activity.getLayoutInflater().inflate(R.layout.upload_activity, null);
    UploadForm form = new UploadForm(activity, formView, api, new AuthListener() {
      @Override
      public void onUploadComplete() {
        ends.add("complete");
      }

      @Override
      public void onUploadCancelled() {
        ends.add("cancelled");
      }
    }, new AccountSettings(activity), null);
    form.init(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)),
        ALICE);
    form.update();
    formView.findViewById(R.id.upload_button).performClick();

    // The listener has already reported completion when the click returns, while the transfer may
    // still be running, which awaitCompleted waits for.
    assertEquals(List.of("complete"), ends);
    Transfer transfer = api.getTransferController().getTransfers().get(0);
    awaitCompleted(transfer);
    assertEquals(300000, transfer.bytesTransferred);
    Video video = (Video) aliceUploads().get(0);
    assertEquals(transfer.properties.getString("video_id"), video.id);
    assertEquals("harbour.mp4", video.title);
    // A completed transfer is no longer in the controller's list.
    assertTrue(api.getTransferController().getTransfers().isEmpty());
  }

  @Test
  public void cancelStopsTheUploadAtItsNextChunk() throws Exception {
    PipedOutputStream out = new PipedOutputStream();
    TransferController transfers = api.getTransferController();
    // The declared length of 3000 is more than the 1000 bytes written first. The pipe's 65536-byte
    // buffer holds them, so the transfer sends 1000 bytes and then blocks reading.
    Transfer transfer = transfers.upload(new PipedInputStream(out, 65536), 3000,
        properties("Never sent"), ALICE);
    out.write(new byte[1000]);
    // Waits up to ten seconds for the first 1000 bytes to be counted. The body is empty because
    // the sleep sits in the update clause.
    for (long end = System.currentTimeMillis() + 10000; transfer.bytesTransferred < 1000
        && System.currentTimeMillis() < end; Thread.sleep(10)) {
    }
    transfers.cancel(transfer);
    assertEquals(Transfer.Status.CANCELED, transfer.status);
    assertTrue(transfers.getTransfers().isEmpty());
    // Writing the other 2000 bytes and closing lets the blocked read return, so the cancelled
    // transfer can end; it must not send them.
    out.write(new byte[2000]);
    out.close();
    // Transfers run one after another, so this one starts once the cancelled one has ended.
    Transfer next = transfers.upload(new ByteArrayInputStream(new byte[10]), 10,
        properties("Sent next"), ALICE);
    awaitCompleted(next);

    // After the rest was written, the count stays at 1000 and the server has no video with the
    // cancelled title.
    assertEquals(1000, transfer.bytesTransferred);
    List<String> titles = new ArrayList<String>();
    for (Object video : aliceUploads()) {
      titles.add(((Video) video).title);
    }
    assertTrue(titles.contains("Sent next"));
    assertFalse(titles.contains("Never sent"));
  }

  private static Bundle properties(String title) {
    Bundle properties = new Bundle();
    properties.putString("title", title);
    properties.putString("description", "");
    return properties;
  }

  private static void awaitCompleted(Transfer transfer) throws InterruptedException {
    // Polls every 10 ms for up to ten seconds and runs pending main-looper tasks each time. The
    // assertion after the loop fails if the deadline passed first.
    for (long end = System.currentTimeMillis() + 10000; transfer.status != Transfer.Status.COMPLETED
        && System.currentTimeMillis() < end; Thread.sleep(10)) {
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(Transfer.Status.COMPLETED, transfer.status);
  }
}
