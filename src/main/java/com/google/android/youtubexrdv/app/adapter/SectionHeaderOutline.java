/*
 * Passes its arguments to SectionOutline, adding no state or behavior of its own.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;

import com.google.android.youtubexrdv.core.outline.Outline;
import com.google.android.youtubexrdv.core.outline.OutlineConfig;
import com.google.android.youtubexrdv.core.outline.OutlineTag;

/**
 * A SectionOutline, under the name the comments section uses.
 */
public final class SectionHeaderOutline extends SectionOutline {
    public SectionHeaderOutline(Activity activity, OutlineConfig headingTag, String title,
            Outline body) {
        // headingTag must be an OutlineTag at run time, or this cast throws ClassCastException.
        super(activity, (OutlineTag) headingTag, title, body);
    }
}
