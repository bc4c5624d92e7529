package com.google.android.youtubexrdv.app.ui;

import android.content.Context;

/**
 * The channel screens' name for LabelTransformationMethod.
 */
public final class TextTransformation extends LabelTransformationMethod {
    public TextTransformation(Context context) {
        super(context);
    }
}
