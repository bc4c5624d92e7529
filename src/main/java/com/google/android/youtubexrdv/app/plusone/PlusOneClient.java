/*
 * A +1 provider that can also request +1 data for a set of items, reporting through a
 * PlusOneCallback.
 */
package com.google.android.youtubexrdv.app.plusone;

import com.google.android.plus1.PlusOneCallback;
import com.google.android.youtubexrdv.plus1.PlusOneProvider;

import java.util.Set;

public interface PlusOneClient
extends PlusOneProvider {
    public void addRecommendations(Set items, PlusOneCallback callback);
}
