package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.compat.MenuItemWrapper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.honeycomb.ui.ActionBarMenuHelper;
import com.google.android.youtubexrdv.core.model.VastAd;
import com.google.android.youtubexrdv.core.model.Video;

/**
 * The watch menu's items as the playback goes: the ad items while an ad plays, the video's
 * actions once its video plays, add-to and share in the overflow in landscape, and sending to the
 * TV only while no remote screen is connected. The shared items stay with the ActionBarMenuHelper.
 */
final class WatchActionBarMenu {
  private OptionsMenuWrapper menu;
  private boolean landscape;
  private boolean remoteConnected;
  private boolean suspended;
  private boolean adPlaying;
  private Video video;

  WatchActionBarMenu(ActionBarMenuHelper helper) {
  }

  void setMenu(OptionsMenuWrapper menu) {
    this.menu = menu;
    updateMenu();
  }

  void setLandscape(boolean landscape) {
    this.landscape = landscape;
    updateMenu();
  }

  void setRemoteConnected(boolean remoteConnected) {
    this.remoteConnected = remoteConnected;
    updateMenu();
  }

  void onAdStarted(VastAd ad) {
    adPlaying = true;
    updateMenu();
  }

  void onVideoChanged(Video video) {
    this.video = video;
    adPlaying = false;
    updateMenu();
  }

  /** While the video is suspended, no ad plays here. */
  void onSuspend() {
    suspended = true;
    updateMenu();
  }

  void onSuspendEnd() {
    suspended = false;
    updateMenu();
  }

  void updateMenu() {
    if (menu == null) {
      return;
    }
    boolean ad = adPlaying && !suspended;
    boolean videoShown = video != null && !adPlaying;
    show(R.id.menu_learn_more, ad);
    show(R.id.menu_goto_advert, ad);
    show(R.id.menu_like, videoShown);
    show(R.id.menu_dislike, videoShown);
    show(R.id.menu_copy_url, videoShown);
    show(R.id.menu_flag, videoShown);
    show(R.id.menu_add_to, videoShown && !landscape);
    show(R.id.menu_share, videoShown && !landscape);
    show(R.id.menu_add_to_overflow, videoShown && landscape);
    show(R.id.menu_share_overflow, videoShown && landscape);
    show(R.id.menu_add_youtube_tv, videoShown && !remoteConnected);
  }

  private void show(int id, boolean visible) {
    MenuItemWrapper item = menu.findItem(id);
    if (item != null) {
      item.setVisible(visible);
    }
  }
}
