package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Branding;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;
import com.google.android.youtubexrdv.core.utils.DateUtil;
import com.google.android.youtubexrdv.core.utils.Util;

/**
 * The tablet's details of the video under the player: its title, its owner (a tap opens the
 * channel), its upload date and length, and a status line for errors and running actions.
 */
public final class VideoInfoPanel implements VideoDetailView, View.OnClickListener {
  private final Activity activity;
  private final Analytics analytics;
  private final Navigator navigator;
  private final TextView title;
  private final TextView owner;
  private final TextView details;
  private final TextView status;
  private Video video;

  /** The data and sign-in services and the host are not needed to show the details. */
  public VideoInfoPanel(Activity activity, View root, Analytics analytics, Navigator navigator,
      ApiService apiService, VideoStore imageClient, Object host, UserAuthorizer userAuthorizer,
      ApiService subscriptionManager, BitmapLoader networkStatus) {
    this.activity = activity;
    this.analytics = analytics;
    this.navigator = navigator;
    title = (TextView) root.findViewById(R.id.video_title);
    owner = (TextView) root.findViewById(R.id.video_owner);
    details = (TextView) root.findViewById(R.id.video_details);
    status = (TextView) root.findViewById(R.id.info_status);
    owner.setOnClickListener(this);
  }

  public void setVideo(Video video) {
    this.video = video;
    title.setText(video.title);
    owner.setText(video.ownerDisplayName);
    details.setText(DateUtil.format(video.uploadedDate, activity.getResources())
        + (video.isLive() ? "" : " · " + Util.formatDuration(video.duration)));
    status.setVisibility(View.GONE);
  }

  public void clear() {
    video = null;
    title.setText(null);
    owner.setText(null);
    details.setText(null);
    status.setVisibility(View.GONE);
  }

  /** The details show no branding: the related tab shows the featured playlist, the player the watermark. */
  public void setBranding(Branding branding) {
  }

  public void showError(String message) {
    status.setText(message);
    status.setVisibility(View.VISIBLE);
  }

  @Override
  public void setLoading(boolean loading) {
    status.setText(R.string.working);
    status.setVisibility(loading ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onClick(View view) {
    if (video != null) {
      analytics.trackEvent("ChannelClick", "Watch");
      navigator.openChannel(video.owner);
    }
  }
}
