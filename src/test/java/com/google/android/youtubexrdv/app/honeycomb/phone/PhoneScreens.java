package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Activity;

import com.google.android.youtubexrdv.Screens;
import com.google.android.youtubexrdv.app.Navigator;

/** The phone screens, started with the intents that ActivityNavigator builds. */
public abstract class PhoneScreens extends Screens {
  @Override
  protected Navigator navigator(Activity from) {
    return new ActivityNavigator(from);
  }
}
