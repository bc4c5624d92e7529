/*
 * Displays text upper-cased in the locale taken from the context's configuration when constructed;
 * the text itself stays unchanged.
 */
package com.google.android.youtubexrdv.app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * Shows a label's text in capitals, in the language of the context.
 */
public class LabelTransformationMethod implements TransformationMethod {
    private final Locale locale;

    public LabelTransformationMethod(Context context) {
        // Read once, so an instance keeps its locale after a later configuration change.
        this.locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Null text passes through as null.
        return source == null ? null : source.toString().toUpperCase(locale);
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
            Rect previouslyFocusedRect) {
    }
}
