package com.google.android.youtubexrdv.core.transfer;

/**
 * Told, on the main thread, when a transfer changes status or sends more bytes.
 */
public interface TransferListener {
  void onTransferStatusChanged(Transfer transfer);

  void onTransferProgressChanged(Transfer transfer);
}
