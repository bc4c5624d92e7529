/*
 * Reruns the owner's search on any time filter change; the new value is ignored because
 * loadResults reads the spinner itself.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import com.google.android.youtubexrdv.app.ui.EnumListener;

final class TimeFilterListener implements EnumListener {
    final ResultsController owner;

    TimeFilterListener(ResultsController owner) {
        this.owner = owner;
    }

    @Override
    public void onValueSelected(Enum newValue) {
        owner.loadResults();
    }
}
