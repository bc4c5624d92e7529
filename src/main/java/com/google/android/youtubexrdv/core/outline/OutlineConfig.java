package com.google.android.youtubexrdv.core.outline;

/**
 * The kind of an outline's rows, as the comments section names it; each one is an OutlineTag.
 */
public abstract class OutlineConfig {
}
