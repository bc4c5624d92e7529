package com.google.android.youtubexrdv.plus1;

/**
 * Waits on a +1 authorization. The session managers only hold it; it has no callback yet.
 */
public interface PlusOneAuthListener {
}
