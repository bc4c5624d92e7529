/*
 * Keeps at most one +1 session, a PlusOneSessionManager around a PlusOneController, for the
 * signed-in Google account. The constructor checks its arguments, registers for client resets and
 * authenticates; PlusOneAuthorizationListener then calls startSession with the account name, or
 * reset on sign-out and auth errors. onClientReset drops the session and authenticates again.
 * Without a session getController returns null and isConnected returns false. Authorization is
 * forwarded only to an existing session, and recommendation requests only when it is opted in.
 */
package com.google.android.youtubexrdv.app.plusone;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.android.plus1.ApiaryPlusOneApi;
import com.google.android.plus1.PlusOneCallback;
import com.google.android.plus1.PlusOneController;
import com.google.android.plus1.PlusOneStore;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.ClientResetListener;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.api.client.json.gson.GsonFactory;
import com.google.common.base.Supplier;

import java.util.Set;
import java.util.concurrent.Executor;

public final class PlusOneClientManager
implements PlusOneClient,
ClientResetListener {
    private final PackageManager packageManager;
    private final String packageName;
    private final AccountManager accountManager;
    private final Executor uiExecutor;
    private final Executor backgroundExecutor;
    /**
     * Null means no session; startSession replaces it whole and reset clears it.
     */
    private PlusOneSessionManager sessionManager;
    private final Supplier developerKeySupplier;
    private final Supplier clientIdSupplier;
    private final UserAuthorizer userAuthorizer;

    public PlusOneClientManager(String packageName, PackageManager packageManager, String developerKey, String clientId, AccountManager accountManager, Executor uiExecutor, Executor backgroundExecutor, UserAuthorizer userAuthorizer) {
        this.packageName = Preconditions.checkNotEmpty(packageName, "packageName cannot be empty");
        this.packageManager = Preconditions.checkNotNull(packageManager, "packageManager cannot be null");
        this.accountManager = Preconditions.checkNotNull(accountManager, "accountManager cannot be null");
        this.uiExecutor = Preconditions.checkNotNull(uiExecutor, "uiThreadExecutor cannot be null");
        this.backgroundExecutor = Preconditions.checkNotNull(backgroundExecutor, "backgroundExecutor cannot be null");
        Preconditions.checkNotEmpty(developerKey, "plusOneDeveloperKey cannot be empty");
        // The key and client id are wrapped in suppliers that give the +1 API the same string each
        // time.
        this.developerKeySupplier = new DeveloperKeySupplier(this, developerKey);
        Preconditions.checkNotEmpty(clientId, "plusOneClientId cannot be empty");
        this.clientIdSupplier = new ClientIdSupplier(this, clientId);
        Preconditions.checkNotNull(userAuthorizer, "userAuthorizer cannot be null");
        this.userAuthorizer = userAuthorizer;
        userAuthorizer.addClientResetListener(this);
        userAuthorizer.authenticate(new PlusOneAuthorizationListener(this));
    }

    final void reset() {
        L.debug();
        this.sessionManager = null;
    }

    @Override
    public final PlusOneController getController() {
        return this.sessionManager == null ? null : this.sessionManager.getController();
    }

    /**
     * With a non-null name the account must be among the com.google accounts. With a null name a
     * session is still built, with a null account.
     */
    protected final synchronized void startSession(String accountName) {
        Account account = null;
        if (accountName != null) {
            // Names are compared exactly and the first match wins.
            for (Account account2 : this.accountManager.getAccountsByType("com.google")) {
                if (!account2.name.equals(accountName)) continue;
                account = account2;
                break;
            }
            if (account == null) {
                L.warn("Account is not / no longer found in AccountManager.");
                // Returns without touching sessionManager, so a session built earlier stays in
                // place.
                return;
            }
        }
        ApiaryPlusOneApi apiaryPlusOneApi = new ApiaryPlusOneApi(this.accountManager, account, this.developerKeySupplier, this.packageManager, this.packageName, this.clientIdSupplier, new GsonFactory());
        PlusOneStore store = new PlusOneStore();
        PlusOneController controller = new PlusOneController(apiaryPlusOneApi, store, this.uiExecutor, this.backgroundExecutor);
        // Any earlier session is replaced; the new session manager registers itself as the new
        // controller's status listener.
        this.sessionManager = new PlusOneSessionManager(controller);
    }

    @Override
    public final boolean isConnected() {
        // isOptedIn can start a status refresh when the status is known but not opted in.
        return this.sessionManager != null && this.sessionManager.isOptedIn();
    }

    @Override
    public final void addRecommendations(Set set, PlusOneCallback callback) {
        // With no session or no opt-in the request is dropped and the callback is never called.
        if (this.sessionManager != null && this.sessionManager.isOptedIn()) {
            this.sessionManager.getController().requestPlusOnes(set, callback);
        }
    }

    @Override
    public final synchronized void authorizeUser(Activity activity, UserAuth userAuth) {
        L.debug();
        // A fresh session is built even if one exists. Example: if the account is gone,
        // startSession returns early and any older session receives the authorization request.
        this.startSession(userAuth.accountName);
        if (this.sessionManager != null) {
            this.sessionManager.requestAuthorization(activity, null);
        }
    }

    @Override
    public final void onClientReset() {
        this.reset();
        // A session starts anew for the account signed in now, if any.
        this.userAuthorizer.authenticate(new PlusOneAuthorizationListener(this));
    }
}
