package com.google.android.youtubexrdv.app.ui;

/**
 * Told when a FilterSpinner's value changes. Implementors override one of the two names; the
 * spinner calls onEnumChanged.
 */
public interface EnumListener {
    default void onEnumChanged(Enum value) {
        onValueSelected(value);
    }

    default void onValueSelected(Enum value) {
    }
}
