package com.google.android.youtubexrdv.core.player;

import android.view.SurfaceHolder;

/**
 * The user of a DefaultPlayerSurface's video surface, told when it comes and goes.
 */
public interface SurfaceListener extends SurfaceHolder.Callback {
}
