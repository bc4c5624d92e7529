package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.plus1.AccountStatus;
import com.google.android.plus1.PlusOneCallback;
import com.google.android.plus1.PlusOneController;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.adapter.ItemViewHolder;
import com.google.android.youtubexrdv.app.adapter.PlusOneRenderer;
import com.google.android.youtubexrdv.app.adapter.ViewOutline;
import com.google.android.youtubexrdv.app.plusone.PlusOneClient;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Branding;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.outline.CompositeOutline;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;

import java.util.Collections;

/**
 * The phone's details of the video, as the tablet's VideoInfoPanel shows them, with the user's
 * rating and, given a +1 client, the video's +1s; then a separator.
 */
public final class InfoOutline extends CompositeOutline {
  private final VideoInfoPanel panel;
  private final ImageButton likeButton;
  private final ImageButton dislikeButton;
  private final PlusOneRenderer plusOneRenderer;
  private final ItemViewHolder plusOneHolder;
  private final PlusOneClient plusOneClient;
  private final UserAuthorizer userAuthorizer;
  private final TextView plusOneView;
  /** Once the session's account is opted in, the video's +1s are asked for again. */
  private final PlusOneCallback statusListener = new PlusOneCallback() {
    @Override
    public void onSuccess(Object status) {
      if (((AccountStatus) status).optedIn) {
        showPlusOnes();
      }
    }

    @Override
    public void onError(Exception exception) {
    }
  };
  private PlusOneController followedController;
  private Video video;

  private InfoOutline(Activity activity, View view, VideoInfoPanel panel,
      PlusOneClient plusOneClient, UserAuthorizer userAuthorizer) {
    super(new ViewOutline(view), VideoDetailPresenter.createSeparator(activity.getLayoutInflater()));
    this.panel = panel;
    this.likeButton = (ImageButton) view.findViewById(R.id.like_button);
    this.dislikeButton = (ImageButton) view.findViewById(R.id.dislike_button);
    this.plusOneRenderer = plusOneClient == null ? null : new PlusOneRenderer(activity, plusOneClient);
    this.plusOneHolder = plusOneRenderer == null ? null : plusOneRenderer.createHolder(view, null);
    this.plusOneClient = plusOneClient;
    this.userAuthorizer = userAuthorizer;
    this.plusOneView = (TextView) view.findViewById(R.id.plus_one);
    // A tap on the offer asks the signed-in user for the grant.
    plusOneView.setOnClickListener(clicked -> userAuthorizer.authenticate(activity, new LoadCallback() {
      @Override
      public void onAuthenticated(UserAuth userAuth) {
        if (!plusOneClient.isConnected()) {
          plusOneClient.authorizeUser(activity, userAuth);
          showPlusOnes();
        }
      }
    }));
  }

  /** plusOneClient may be null: the +1s are not shown then. */
  public static InfoOutline create(Activity activity, Analytics analytics, Navigator navigator,
      UserAuthorizer userAuthorizer, ApiService apiService, VideoStore videoStore,
      BitmapLoader bitmapLoader, PlusOneClient plusOneClient) {
    View view = activity.getLayoutInflater().inflate(R.layout.watch_info, null);
    VideoInfoPanel panel = new VideoInfoPanel(activity, view, analytics, navigator, apiService,
        videoStore, null, userAuthorizer, apiService, bitmapLoader);
    return new InfoOutline(activity, view, panel, plusOneClient, userAuthorizer);
  }

  public void setVideo(Video video) {
    panel.setVideo(video);
    this.video = video;
    if (plusOneRenderer != null) {
      showPlusOnes();
    }
  }

  /**
   * The video's +1s. While the signed-in user is not opted in, the view offers the grant instead,
   * and the session's status is followed.
   */
  private void showPlusOnes() {
    plusOneRenderer.setItems(Collections.singleton(video));
    plusOneHolder.bind(0, video);
    if (userAuthorizer.isSignedIn() && !plusOneClient.isConnected()) {
      plusOneView.setText(R.string.plus_one);
      plusOneView.setVisibility(View.VISIBLE);
      PlusOneController controller = plusOneClient.getController();
      if (controller != null && controller != followedController) {
        followedController = controller;
        controller.addStatusListener(statusListener);
      }
    }
  }

  /** The handler marks the user's rating on the like and dislike buttons. */
  public void setActionHandler(VideoActionHandler actionHandler) {
    actionHandler.setRatingButtons(likeButton, dislikeButton);
  }

  public void setLoading(boolean loading) {
    panel.setLoading(loading);
  }

  public void setBranding(Branding branding) {
    panel.setBranding(branding);
  }

  /** The details are the only section. */
  public void setInfoSection(InfoSection section) {
  }
}
