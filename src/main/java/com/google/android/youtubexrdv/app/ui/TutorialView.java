package com.google.android.youtubexrdv.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A cling over the window that explains one view: it sits just below its target and goes away
 * when tapped.
 */
public final class TutorialView extends TextView implements View.OnClickListener {
    private DismissListener dismissListener;

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Places the cling below target; decor is the window's root, which holds this view.
     */
    public void setTargetView(View decor, View target) {
        int[] decorLocation = new int[2];
        int[] targetLocation = new int[2];
        decor.getLocationInWindow(decorLocation);
        target.getLocationInWindow(targetLocation);
        setTranslationX(targetLocation[0] - decorLocation[0]);
        setTranslationY(targetLocation[1] - decorLocation[1] + target.getHeight());
    }

    public void dismiss() {
        setVisibility(GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
