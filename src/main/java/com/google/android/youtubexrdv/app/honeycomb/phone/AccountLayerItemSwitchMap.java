/*
 * Maps each AccountLayerItem ordinal to a fixed case number from 1 to 5 for use in switch
 * statements, and ordinals not listed keep 0. Each assignment is wrapped so that a constant
 * missing at run time throws NoSuchFieldError, which is skipped, and that slot stays 0.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

final class AccountLayerItemSwitchMap {
    static final int[] caseNumbers;

    static {
        caseNumbers = new int[AccountLayer.AccountLayerItem.values().length];
        try {
            caseNumbers[AccountLayer.AccountLayerItem.HISTORY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseNumbers[AccountLayer.AccountLayerItem.UPLOADS.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            caseNumbers[AccountLayer.AccountLayerItem.FAVORITES.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            caseNumbers[AccountLayer.AccountLayerItem.PLAYLISTS.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            caseNumbers[AccountLayer.AccountLayerItem.WATCH_LATER.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
    }
}
