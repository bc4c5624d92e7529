package com.google.android.youtubexrdv.core.client;

import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.transfer.Transfer;
import com.google.android.youtubexrdv.core.transfer.TransferController;
import com.google.android.youtubexrdv.core.transfer.TransferListener;

import java.io.InputStream;

/**
 * The upload client, as the upload form receives it. ApiService is the one implementation.
 */
public interface ApiClient {
  /**
   * Sends the bytes of content as a new video of the user's, with the transfer's "title" and
   * "description", and returns the new video's id. Each chunk sent adds to
   * transfer.bytesTransferred and is told to progress, on the calling thread. A transfer that is
   * cancelled stops at its next chunk with an InterruptedIOException, and the server keeps
   * nothing of it.
   */
  String uploadVideo(Transfer transfer, InputStream content, UserAuth userAuth,
      TransferListener progress) throws Exception;

  /** The one controller of this client's uploads. */
  TransferController getTransferController();
}
