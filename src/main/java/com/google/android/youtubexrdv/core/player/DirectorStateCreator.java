/*
 * Parcelable creator that rebuilds a Director.DirectorState from a parcel and allocates typed
 * arrays of it, as Android needs when unparceling.
 */
package com.google.android.youtubexrdv.core.player;

import android.os.Parcel;
import android.os.Parcelable;

final class DirectorStateCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel in) {
    return new Director.DirectorState(in);
  }

  @Override
  public final Object[] newArray(int size) {
    return new Director.DirectorState[size];
  }
}
