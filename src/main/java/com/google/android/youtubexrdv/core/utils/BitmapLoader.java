package com.google.android.youtubexrdv.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Tells how fast and how costly the current network is, for choosing the quality of what is
 * loaded over it.
 */
public class BitmapLoader {
  private final ConnectivityManager connectivityManager;

  public BitmapLoader(Context context) {
    this.connectivityManager = (ConnectivityManager) Preconditions.checkNotNull(context,
        "context cannot be null").getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /** Wi-Fi, Ethernet and mobile networks from 3G up are fast. */
  public boolean isFastNetwork() {
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return false;
    }
    if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
      return true;
    }
    switch (info.getSubtype()) {
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return false;
      default:
        return true;
    }
  }

  public boolean isMetered() {
    return connectivityManager.isActiveNetworkMetered();
  }
}
