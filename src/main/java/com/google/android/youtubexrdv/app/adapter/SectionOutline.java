package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import com.google.android.youtubexrdv.core.outline.CompositeOutline;
import com.google.android.youtubexrdv.core.outline.Outline;
import com.google.android.youtubexrdv.core.outline.OutlineTag;

/**
 * A section's heading row with the title. The body's rows are placed by the section's owner,
 * after the heading; the body shows and hides with the heading.
 */
public class SectionOutline extends CompositeOutline {
    private final Outline body;

    public SectionOutline(Activity activity, OutlineTag headingTag, String title, Outline body) {
        super(new ViewOutline(createHeading(activity, title)));
        this.body = body;
    }

    /**
     * A section without a heading.
     */
    public SectionOutline(Activity activity, OutlineTag headingTag, Outline body) {
        this.body = body;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        body.setVisible(visible);
    }

    private static TextView createHeading(Activity activity, String title) {
        TextView heading = new TextView(activity);
        heading.setText(title);
        heading.setTypeface(Typeface.DEFAULT_BOLD);
        return heading;
    }
}
