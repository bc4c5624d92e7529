/*
 * Shows the channel store as a list of categories drawn from a ChannelStoreOutline. The layout,
 * either the S2 variant or the default, is inflated into the content view provided by
 * ContentLayer. A new outline is built and set on the categories list on every show and on every
 * configuration change. refresh and the subscription notices are forwarded to the current outline
 * and dropped while none exists.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.res.Configuration;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.ui.ChannelStoreListener;
import com.google.android.youtubexrdv.app.ui.ChannelStoreOutline;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.adapter.OutlineAdapter;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Subscription;
import com.google.android.youtubexrdv.core.utils.Util;

public final class ChannelStoreLayer extends ContentLayer {
  private final ApiService apiService;
  private final VideoStore videoStore;
  /**
   * Handed to each new outline so it can report subscription changes.
   */
  private final ChannelStoreListener listener;
  private final Navigator navigator;
  private final AccountSettings settings;
  private final Analytics analytics;
  private UserAuthorizer authorizer;
  private final LayoutInflater inflater;
  /**
   * Null until the first onShow. It is replaced on every rebuild.
   */
  private ChannelStoreOutline outline;
  private final ListView categoriesList;
  private final OutlineAdapter adapter;
  private final View view;

  public ChannelStoreLayer(YouTubeActivity activity, ChannelStoreListener paramChannelStoreListener) {
    super(activity);
    this.inflater = LayoutInflater.from(activity);
    // Because a root is passed, LayoutInflater attaches the layout to it and returns that root.
    // The view field is therefore the layer's content view, and later findViewById calls search
    // all of it.
    this.view = this.inflater.inflate(Util.useS2Layout() ? R.layout.s2_channel_store_layer : R.layout.channel_store_layer, (ViewGroup)getView());
    this.listener = paramChannelStoreListener;
    this.adapter = new OutlineAdapter();
    this.categoriesList = (ListView)this.view.findViewById(R.id.categories);
    YouTubeApplication localYouTubeApplication = (YouTubeApplication)activity.getApplication();
    this.apiService = localYouTubeApplication.getApiService();
    this.authorizer = localYouTubeApplication.getUserAuthorizer();
    this.navigator = activity.getNavigator();
    this.videoStore = localYouTubeApplication.getVideoStore();
    this.settings = localYouTubeApplication.getAccountSettings();
    this.analytics = localYouTubeApplication.getAnalytics();
  }

  @Override
  public final void onShow() {
    // A new outline replaces the old one each time the layer is shown, so the outline's earlier
    // state is not carried over.
    rebuildOutline();
  }

  @Override
  public final void onHide() {
    super.onHide();
  }

  @Override
  public final void onConfigurationChanged(Configuration paramConfiguration) {
    // The whole outline is rebuilt rather than adjusted to the new configuration.
    rebuildOutline();
  }

  private void rebuildOutline()
  {
    YouTubeApplication localYouTubeApplication = (YouTubeApplication)this.activity.getApplication();
    this.outline = ChannelStoreOutline.create(this.activity, this.analytics, this.apiService, this.authorizer, localYouTubeApplication, this.navigator, this.settings, this.videoStore, this.listener, this.view);
    this.adapter.setOutline(this.outline);
    // The adapter is set on the list again so it redraws from the new outline.
    this.categoriesList.setAdapter(this.adapter);
  }

  public final void refresh() {
    // Before the first onShow there is no outline, so this call and the subscription forwards
    // below do nothing.
    if (this.outline != null)
        this.outline.reload();
  }

  public final void updateSubscription(Subscription paramSubscription) {
    if (this.outline != null)
        this.outline.updateSubscription(paramSubscription);
  }

  public final void onChannelUnsubscribed(Uri paramUri) {
    if (this.outline != null)
        this.outline.onChannelUnsubscribed(paramUri);
  }

  public final void removeUri(Uri paramUri) {
    if (this.outline != null)
        this.outline.removeUri(paramUri);
  }

  public final void onChannelSubscribed(Uri paramUri, String paramString) {
    if (this.outline != null)
        this.outline.onChannelSubscribed(paramUri, paramString);
  }
}
