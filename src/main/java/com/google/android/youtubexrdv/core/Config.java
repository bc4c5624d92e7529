package com.google.android.youtubexrdv.core;

/**
 * The settings that the core reads. AppConfig adds the app's.
 */
public class Config {
}
