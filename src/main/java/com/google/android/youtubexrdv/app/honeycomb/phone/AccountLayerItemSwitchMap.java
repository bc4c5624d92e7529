package com.google.android.youtubexrdv.app.honeycomb.phone;

/**
 * Maps each AccountLayerItem ordinal to a fixed case number from 1 to 5; ordinals not listed stay
 * 0.
 */
final class AccountLayerItemSwitchMap {
    static final int[] $SwitchMap$com$google$android$youtubexrdv$app$honeycomb$phone$AccountLayer$AccountLayerItem;

    static {
        $SwitchMap$com$google$android$youtubexrdv$app$honeycomb$phone$AccountLayer$AccountLayerItem = new int[AccountLayer.AccountLayerItem.values().length];
        // NoSuchFieldError is swallowed so that a constant missing at runtime leaves its slot at 0
        // and class init still succeeds.
        try {
            $SwitchMap$com$google$android$youtubexrdv$app$honeycomb$phone$AccountLayer$AccountLayerItem[AccountLayer.AccountLayerItem.HISTORY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$youtubexrdv$app$honeycomb$phone$AccountLayer$AccountLayerItem[AccountLayer.AccountLayerItem.UPLOADS.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$google$android$youtubexrdv$app$honeycomb$phone$AccountLayer$AccountLayerItem[AccountLayer.AccountLayerItem.FAVORITES.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$google$android$youtubexrdv$app$honeycomb$phone$AccountLayer$AccountLayerItem[AccountLayer.AccountLayerItem.PLAYLISTS.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$google$android$youtubexrdv$app$honeycomb$phone$AccountLayer$AccountLayerItem[AccountLayer.AccountLayerItem.WATCH_LATER.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
    }
}
