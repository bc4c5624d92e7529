// Stand-in for the +1 library's client of the +1 service (the library and the service can't be
// had). The account's grant of +1 is an AccountManager token of the type "plus1": an account
// that holds one is opted in, one without is asked for it. No item has a +1, since nothing here
// gives one.
package com.google.android.plus1;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.api.client.json.JsonFactory;
import com.google.common.base.Supplier;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ApiaryPlusOneApi {
  private static final String TOKEN_TYPE = "plus1";

  /** The account has not granted +1 yet; resolve asks the user. */
  public static class PlusOneAuthException extends Exception {
    private final AccountManager accountManager;
    private final Account account;

    PlusOneAuthException(AccountManager accountManager, Account account) {
      super("No +1 grant for " + account.name);
      this.accountManager = accountManager;
      this.account = account;
    }

    /**
     * Asks for the grant through the activity. The callback gets the token, or the account
     * manager's error; a prompt left without a grant counts as cancelled.
     */
    public void resolve(Activity activity, PlusOneCallback callback) {
      accountManager.getAuthToken(account, TOKEN_TYPE, null, activity, future -> {
        try {
          String token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
          if (token == null) {
            throw new OperationCanceledException();
          }
          callback.onSuccess(token);
        } catch (Exception e) {
          callback.onError(e);
        }
      }, null);
    }
  }

  private final AccountManager accountManager;
  private final Account account;

  public ApiaryPlusOneApi(AccountManager accountManager, Account account, Supplier developerKey,
      PackageManager packageManager, String packageName, Supplier clientId,
      JsonFactory jsonFactory) {
    this.accountManager = accountManager;
    this.account = account;
  }

  /** No account is not opted in. Runs off the main thread. */
  AccountStatus getAccountStatus() throws Exception {
    return new AccountStatus(account != null && grant() != null);
  }

  /** Each item's number of +1s. Runs off the main thread. */
  Map<Object, Integer> getPlusOnes(Set<?> items) throws Exception {
    grant();
    Map<Object, Integer> plusOnes = new HashMap<Object, Integer>();
    for (Object item : items) {
      plusOnes.put(item, 0);
    }
    return plusOnes;
  }

  private String grant() throws Exception {
    String token = accountManager.blockingGetAuthToken(account, TOKEN_TYPE, false);
    if (token == null) {
      throw new PlusOneAuthException(accountManager, account);
    }
    return token;
  }
}
