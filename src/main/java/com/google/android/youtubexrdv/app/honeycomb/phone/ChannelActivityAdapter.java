/*
 * Handles taps on rows of a channel's activity list. A video event whose target video is loaded is
 * counted in analytics by its row position and then played. Any other event opens its target URI.
 * The navigator and analytics come from the ChannelLayer that builds this adapter, so the adapter
 * keeps a reference to that layer.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Activity;
import android.net.Uri;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.ui.ListFragmentBase;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.model.Event;
import com.google.android.youtubexrdv.core.ui.ListPresenter;

final class ChannelActivityAdapter extends ListFragmentBase {

  /**
   * Package-private so this adapter can reach the layer's navigator and analytics fields.
   */
  final ChannelLayer channelLayer;

  ChannelActivityAdapter(ChannelLayer paramChannelLayer, Activity paramActivity, ListPresenter paramListPresenter, ItemFactory paramItemFactory, ApiService paramApiService, AccountSettings paramAccountSettings, boolean paramBoolean) {

    super(paramActivity, paramListPresenter, paramItemFactory, paramApiService, paramAccountSettings, true);
    this.channelLayer = paramChannelLayer;
  }

  @Override
  public final void onEventClicked(Event paramEvent, int position) {
    if (paramEvent.targetIsVideo()) {
      // A video event whose targetVideo is null is dropped: nothing is tracked and nothing opens.
      if (paramEvent.targetVideo != null) {
        this.channelLayer.analytics.trackVideoClick(Analytics.VideoCategory.ChannelActivity, position);
        Navigator localNavigator = this.channelLayer.navigator;
        Uri localUri = paramEvent.target;
        VideoSection localVideoPlacement;
        // Upload events play with the CHANNEL_UPLOAD placement. Every other video event uses
        // CHANNEL_ACTIVITY.
        if (paramEvent.action == Event.Action.VIDEO_UPLOADED)
          localVideoPlacement = VideoPlacements.CHANNEL_UPLOAD;
          else
          localVideoPlacement = VideoPlacements.CHANNEL_ACTIVITY;
        localNavigator.playVideo(localUri, false, localVideoPlacement);
      }
    }else
      this.channelLayer.navigator.navigateTo(paramEvent.target);
  }
}
