/*
 * Receives the profile that ChannelLayer.loadProfile requested. It stores the profile on the
 * layer, then loads and binds each list that already exists.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.UserProfile;

final class UserProfileCallback implements AsyncCallback
{
  final ChannelLayer channelLayer;

  UserProfileCallback(ChannelLayer paramChannelLayer)
  {
    this.channelLayer = paramChannelLayer;
  }

  @Override
  public final void onSuccess(Object request, Object response)
  {
    UserProfile localUserProfile = (UserProfile)response;
    this.channelLayer.profile = localUserProfile;
    this.channelLayer.subscribeHelper.setProfile(this.channelLayer.profile);
    // Rebinds the uploads header's buttons now that the profile is set.
    this.channelLayer.onFirstListCreated();
    // Each list loads and binds here only if it was already built. A list built later sees the
    // profile and loads itself.
    if (this.channelLayer.videosController != null)
      this.channelLayer.loadVideos();
    if (this.channelLayer.videosView != null)
    {
      this.channelLayer.videosHeader.bind(this.channelLayer.profile);
      this.channelLayer.bindToChannelButton(this.channelLayer.videosView);
    }
    if (this.channelLayer.eventsController != null)
      this.channelLayer.loadEvents();
    if (this.channelLayer.eventsView != null)
    {
      this.channelLayer.eventsHeader.bind(this.channelLayer.profile);
      this.channelLayer.bindToChannelButton(this.channelLayer.eventsView);
    }
  }

  @Override
  public final void onError(Object request, Exception exception)
  {
  }
}
