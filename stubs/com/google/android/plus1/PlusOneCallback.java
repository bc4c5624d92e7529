// Stand-in for the +1 library's callback (the library can't be had).
package com.google.android.plus1;

/** Receives the outcome of a +1 call. */
public interface PlusOneCallback {
  void onSuccess(Object result);

  void onError(Exception exception);
}
