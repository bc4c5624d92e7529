package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import com.google.android.youtubexrdv.core.outline.CompositeOutline;
import com.google.android.youtubexrdv.core.outline.Outline;
import com.google.android.youtubexrdv.core.outline.OutlineTag;

/**
 * A section: a heading row with the title, then the body.
 */
public class SectionOutline extends CompositeOutline {
    public SectionOutline(Activity activity, OutlineTag headingTag, String title, Outline body) {
        super(new ViewOutline(createHeading(activity, title)), body);
    }

    /**
     * A section without a heading.
     */
    public SectionOutline(Activity activity, OutlineTag headingTag, Outline body) {
        super(body);
    }

    private static TextView createHeading(Activity activity, String title) {
        TextView heading = new TextView(activity);
        heading.setText(title);
        heading.setTypeface(Typeface.DEFAULT_BOLD);
        return heading;
    }
}
