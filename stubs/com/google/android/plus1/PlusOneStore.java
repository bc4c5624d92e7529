// Stand-in for the +1 library's store of +1 data (the library can't be had). The stand-in
// service holds no +1s, so there is nothing to keep.
package com.google.android.plus1;

public final class PlusOneStore {
}
