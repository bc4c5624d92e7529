package com.google.android.youtubexrdv.app.honeycomb.tablet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.android.youtubexrdv.Screens;
import com.google.android.youtubexrdv.app.Navigator;

import org.robolectric.annotation.Config;

/** The tablet screens, started with the intents that TabletNavigator builds. */
@Config(qualifiers = "xlarge-land")
public abstract class TabletScreens extends Screens {
  @Override
  protected Navigator navigator(Activity from) {
    return new TabletNavigator(from);
  }

  /** The video of the watch screen that a screen opened. */
  static String watched(Activity activity) {
    Intent intent = next(activity);
    assertEquals(WatchActivity.class.getName(), intent.getComponent().getClassName());
    return intent.getStringExtra("video_id");
  }
}
