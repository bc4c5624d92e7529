package com.google.android.youtubexrdv.plus1;

/**
 * The +1 session of the signed-in account. No caller reads it yet; the +1 screens add what they
 * call.
 */
public interface PlusOneProvider {
}
