package com.google.android.youtubexrdv.core.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.client.ApiClient;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the uploads, one after another on a thread of their own, and keeps those that have not
 * ended. Its methods are called on the main thread, where listeners hear of every change.
 */
public final class TransferController {
  private final ApiClient client;
  private final Executor executor = Executors.newSingleThreadExecutor();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<Transfer> transfers = new ArrayList<Transfer>();
  private final List<TransferListener> listeners = new CopyOnWriteArrayList<TransferListener>();
  private final TransferListener progress = new TransferListener() {
    @Override
    public void onTransferStatusChanged(Transfer transfer) {
      post(transfer, false);
    }

    @Override
    public void onTransferProgressChanged(Transfer transfer) {
      post(transfer, true);
    }
  };

  public TransferController(ApiClient client) {
    this.client = Preconditions.checkNotNull(client, "client cannot be null");
  }

  /**
   * Queues the upload of the totalBytes of content as a new video of the user's, described by
   * properties. The transfer closes content when it ends.
   */
  public Transfer upload(final InputStream content, long totalBytes, Bundle properties,
      final UserAuth userAuth) {
    final Transfer transfer = new Transfer(properties, totalBytes);
    transfers.add(transfer);
    notifyStatus(transfer);
    executor.execute(new Runnable() {
      @Override
      public void run() {
        send(transfer, content, userAuth);
      }
    });
    return transfer;
  }

  /** Stops a transfer that has not ended; the server keeps nothing of it. */
  public void cancel(Transfer transfer) {
    synchronized (transfer) {
      if (transfer.status != Transfer.Status.PENDING
          && transfer.status != Transfer.Status.RUNNING) {
        return;
      }
      transfer.status = Transfer.Status.CANCELED;
    }
    transfers.remove(transfer);
    notifyStatus(transfer);
  }

  /** The transfers that have not ended, oldest first. */
  public List<Transfer> getTransfers() {
    return new ArrayList<Transfer>(transfers);
  }

  public void addListener(TransferListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeListener(TransferListener listener) {
    listeners.remove(listener);
  }

  private void send(final Transfer transfer, InputStream content, UserAuth userAuth) {
    String videoId = null;
    try {
      boolean started;
      synchronized (transfer) {
        started = transfer.status == Transfer.Status.PENDING;
        if (started) {
          transfer.status = Transfer.Status.RUNNING;
        }
      }
      if (started) {
        progress.onTransferStatusChanged(transfer);
        videoId = client.uploadVideo(transfer, content, userAuth, progress);
      }
    } catch (Exception e) {
      L.error("Upload stopped", e);
    } finally {
      try {
        content.close();
      } catch (IOException e) {
        L.error("Upload source not closed", e);
      }
    }
    final String id = videoId;
    handler.post(new Runnable() {
      @Override
      public void run() {
        // A cancelled transfer was reported by cancel, unless the server made the video anyway.
        if (id == null && transfer.status == Transfer.Status.CANCELED) {
          return;
        }
        transfer.properties.putString("video_id", id);
        transfer.status = id != null ? Transfer.Status.COMPLETED : Transfer.Status.FAILED;
        transfers.remove(transfer);
        notifyStatus(transfer);
      }
    });
  }

  private void post(final Transfer transfer, final boolean progressOnly) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (!progressOnly) {
          notifyStatus(transfer);
          return;
        }
        for (TransferListener listener : listeners) {
          listener.onTransferProgressChanged(transfer);
        }
      }
    });
  }

  private void notifyStatus(Transfer transfer) {
    for (TransferListener listener : listeners) {
      listener.onTransferStatusChanged(transfer);
    }
  }
}
