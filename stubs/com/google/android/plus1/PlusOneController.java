// Stand-in for the +1 library's controller (the library can't be had): it runs the +1 service's
// calls on the background executor and answers on the UI executor.
package com.google.android.plus1;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class PlusOneController {
  private final ApiaryPlusOneApi api;
  private final Executor uiExecutor;
  private final Executor backgroundExecutor;
  private final List<PlusOneCallback> statusListeners = new CopyOnWriteArrayList<PlusOneCallback>();

  public PlusOneController(ApiaryPlusOneApi api, PlusOneStore store, Executor uiExecutor,
      Executor backgroundExecutor) {
    this.api = api;
    this.uiExecutor = uiExecutor;
    this.backgroundExecutor = backgroundExecutor;
  }

  /** The listener gets each account status fetched from now on, the first at once. */
  public void addStatusListener(PlusOneCallback listener) {
    statusListeners.add(listener);
    refreshAccountStatus();
  }

  /** The status listeners get an AccountStatus, or the error, such as a PlusOneAuthException. */
  public void refreshAccountStatus() {
    call(api::getAccountStatus, statusListeners);
  }

  /** The callback gets a Map from each item to its number of +1s. */
  public void requestPlusOnes(Set items, PlusOneCallback callback) {
    call(() -> api.getPlusOnes(items), List.of(callback));
  }

  private void call(Callable<Object> call, List<PlusOneCallback> callbacks) {
    backgroundExecutor.execute(() -> {
      Object result = null;
      Exception error = null;
      try {
        result = call.call();
      } catch (Exception e) {
        error = e;
      }
      Object answer = result;
      Exception failure = error;
      uiExecutor.execute(() -> {
        for (PlusOneCallback callback : callbacks) {
          if (failure == null) {
            callback.onSuccess(answer);
          } else {
            callback.onError(failure);
          }
        }
      });
    });
  }
}
