package com.google.android.youtubexrdv.core.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its children, the current screen, at a time. Its tabs, when bound, show which one
 * and switch to theirs when tapped.
 */
public class Workspace extends FrameLayout {
  private TabRow tabs;

  public Workspace(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Makes the i-th tab of tabs switch workspace to its i-th screen. */
  public static Workspace bindTabs(Activity activity, final Workspace workspace, TabRow tabs) {
    workspace.tabs = tabs;
    for (int i = 0; i < tabs.getChildCount(); i++) {
      final int screen = i;
      tabs.getChildAt(i).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          workspace.setCurrentScreen(screen);
        }
      });
    }
    return workspace;
  }

  public void setCurrentScreen(int screen) {
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setVisibility(i == screen ? VISIBLE : GONE);
      if (tabs != null && i < tabs.getChildCount()) {
        tabs.getChildAt(i).setSelected(i == screen);
      }
    }
  }
}
