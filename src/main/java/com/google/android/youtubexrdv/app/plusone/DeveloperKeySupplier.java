package com.google.android.youtubexrdv.app.plusone;

import com.google.common.base.Supplier;

/**
 * Supplies the +1 developer key given by PlusOneClientManager; get returns that same string on
 * every call, with no lookup or caching.
 */
final class DeveloperKeySupplier
implements Supplier {
    final String developerKey;
    final PlusOneClientManager owner;

    DeveloperKeySupplier(PlusOneClientManager plusOneClientManager, String developerKey) {
        this.owner = plusOneClientManager;
        this.developerKey = developerKey;
    }

    @Override
    public final Object get() {
        return this.developerKey;
    }
}
