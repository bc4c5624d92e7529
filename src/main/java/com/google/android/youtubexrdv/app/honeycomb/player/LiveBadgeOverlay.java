/*
 * A text badge placed in the top left corner of a RelativeLayout parent, with a margin on those
 * two sides. It starts hidden and plays an entry animation each time it goes from invisible to
 * visible.
 */
package com.google.android.youtubexrdv.app.honeycomb.player;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;

public class LiveBadgeOverlay extends TextView {
    private final Animation showAnimation;

    public LiveBadgeOverlay(Context context) {
        // The four-argument TextView constructor applies the LiveBadge style resource.
        super(context, null, 0, R.style.LiveBadge);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.live_badge_margin);
        layoutParams.setMargins(margin, margin, 0, 0);
        setLayoutParams(layoutParams);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.live_badge_in);
        hide();
    }

    public final void show() {
        // Animates only on the change from INVISIBLE, so repeated calls do not restart the
        // animation, and a GONE badge is left as it is.
        if (getVisibility() == View.INVISIBLE) {
            setVisibility(VISIBLE);
            startAnimation(showAnimation);
        }
    }

    public final void hide() {
        // Clears any animation first so it cannot keep acting on the hidden view.
        setAnimation(null);
        setVisibility(View.INVISIBLE);
    }

}
