package com.google.android.youtubexrdv.core.async;

/**
 * Receives the result of an asynchronous request. The data layer always calls onResponse; an
 * implementation may override onSuccess instead, which is the same event under another name.
 */
public interface AsyncCallback {
  void onError(Object request, Exception e);

  default void onResponse(Object request, Object result) {
    onSuccess(request, result);
  }

  default void onSuccess(Object request, Object result) {
  }
}
