/*
 * Supplies the +1 client id given by PlusOneClientManager; get returns that same string on every
 * call, with no lookup or caching.
 */
package com.google.android.youtubexrdv.app.plusone;

import com.google.common.base.Supplier;

final class ClientIdSupplier
implements Supplier {
    final String clientId;
    final PlusOneClientManager owner;

    ClientIdSupplier(PlusOneClientManager plusOneClientManager, String clientId) {
        this.owner = plusOneClientManager;
        this.clientId = clientId;
    }

    @Override
    public final Object get() {
        return this.clientId;
    }
}
