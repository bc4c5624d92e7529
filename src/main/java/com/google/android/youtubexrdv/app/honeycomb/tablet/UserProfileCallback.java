/*
 * Receives the channel profile result for ChannelController: failures show a message and close the
 * screen, success stores the profile and loads the selected card.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.UserProfile;

import org.apache.http.client.HttpResponseException;

final class UserProfileCallback implements AsyncCallback {

  final ChannelController channel;
  UserProfileCallback(ChannelController channel) {
    this.channel = channel;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    L.error("Error retrieving user profile", exception);
    // A 403 response gets the channel_not_public message; every other failure shows the generic
    // error, and both paths finish the activity.
    if ((exception instanceof HttpResponseException) &&
        (((HttpResponseException) exception).getStatusCode() == 403)) {
      channel.accountSettings.showMessage(R.string.channel_not_public);
    } else {
      channel.accountSettings.showError(exception);
    }
    channel.activity.finish();
  }

  @Override
  public final void onSuccess(Object request, Object response) {

    UserProfile profile = (UserProfile) response;
    // Must be set before loadCardData below, which returns early while userProfile is null.
    channel.userProfile = profile;
    channel.channelHeader.bind(profile);
    channel.subscribeHelper.setProfile(profile);

    channel.loadCardData(channel.cardSelector.getSelectedId());
  }

}
