package com.google.android.youtubexrdv;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for the share item's chooser (ShareActionProvider): Robolectric's package
 * manager can't watch for package changes, so the chooser watches none.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {
  @Implementation
  protected void register(Context context, UserHandle user, Handler handler) {
  }

  @Implementation
  protected void unregister() {
  }
}
