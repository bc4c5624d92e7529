package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.compat.MenuItemWrapper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.ui.ChannelStoreListener;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Subscription;
import com.google.android.youtubexrdv.core.model.UserAuth;

/**
 * The phone's start screen: the guide, a drawer of the user's account, channels and the service's
 * feeds, lies under the layer of the entry chosen last. The guide opens and closes with the action
 * bar's home button; choosing an entry shows its layer and closes the guide, and a tap on the layer
 * while the guide is open closes it too.
 */
public final class HomeActivity extends YouTubeActivity implements GuideListener,
        ChannelStoreListener {
    /** What moved the guide last. */
    enum SlideTrigger {
        START, HOME, CLICK, SELECT
    }

    GuideController guideController;
    SharedPreferences preferences;
    SlideTrigger slideTrigger = SlideTrigger.START;
    private UserAuthorizer authorizer;
    private View guideContainer;
    private ViewGroup layerContainer;
    private Layer layer;
    private String layerKey;
    private boolean guideShown;
    private boolean started;
    private boolean resumed;

    public static Intent createIntent(Context context) {
        return new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_home);
        YouTubeApplication application = (YouTubeApplication) getApplication();
        preferences = application.getPreferences();
        authorizer = application.getUserAuthorizer();
        guideContainer = findViewById(R.id.guide_container);
        layerContainer = (ViewGroup) findViewById(R.id.layer_container);
        guideController = new GuideController(this, this);
        ((ViewGroup) guideContainer).addView(guideController.getView());
        guideController.onCreate();
        if (preferences.getBoolean("show_channel_store_turorial", true)) {
            guideController.startTutorial();
        }
        setGuideShown(true, false);
    }

    @Override
    protected String getPageName() {
        return "yt_home";
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        if (layer != null) {
            layer.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        guideController.onResume();
        if (layer != null) {
            layer.onResume();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        guideController.onPause();
        if (layer != null) {
            layer.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        started = false;
        if (layer != null) {
            layer.onStop();
        }
        super.onStop();
    }

    /** The layer shown last is hidden too, so that it leaves the listeners it added on show. */
    @Override
    protected void onDestroy() {
        if (layer != null) {
            layer.onHide();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layer != null) {
            layer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected Dialog createDialog(int id) {
        return layer != null ? layer.createDialog(id) : null;
    }

    /**
     * The action bar's home button opens or closes the guide.
     */
    @Override
    public boolean onHomePressed() {
        slideTrigger = SlideTrigger.HOME;
        setGuideShown(!guideShown, true);
        return true;
    }

    /**
     * Slides the layer aside to show the guide, or back over it.
     */
    void setGuideShown(boolean show, boolean animate) {
        guideShown = show;
        getAnalytics().trackEvent(show ? "GuideShown" : "GuideHidden", slideTrigger.name());
        float offset = show ? getResources().getDimension(R.dimen.guide_width) : 0;
        if (animate) {
            layerContainer.animate().translationX(offset);
        } else {
            layerContainer.setTranslationX(offset);
        }
        if (show) {
            guideContainer.post(new ShowViewRunnable(this, guideContainer));
            guideController.onShown();
        } else {
            guideContainer.setVisibility(View.INVISIBLE);
            guideController.onHidden();
        }
    }

    @Override
    public boolean onItemSelected(String key, boolean fromUser) {
        if (!fromUser || !key.equals(layerKey)) {
            Layer next = createLayer(key);
            if (next == null) {
                return false;
            }
            if ("CHANNEL_STORE".equals(key) && guideController.isTutorialPending()) {
                guideController.dismissTutorial();
            }
            showLayer(key, next);
        }
        if (fromUser) {
            slideTrigger = SlideTrigger.SELECT;
            setGuideShown(false, true);
        } else if (guideShown) {
            // The guide's rows are there once its first entry is chosen.
            GuideController.showTutorialCling(guideController);
        }
        return true;
    }

    /**
     * The layer of a guide entry, or null for an entry that opens no layer: signing in, and the
     * live events, which have their own screen.
     */
    private Layer createLayer(String key) {
        YouTubeApplication application = (YouTubeApplication) getApplication();
        ApiService apiService = application.getApiService();
        GDataRequestFactory requests = apiService.getRequestFactory();
        if ("ACCOUNT".equals(key)) {
            if (guideController.userAuth == null) {
                authorizer.authenticate(this, new HomeAuthListener(this));
                return null;
            }
            return new AccountLayer(this);
        } else if ("THE_FEED".equals(key)) {
            return new FeedLayer(this, new ChannelStoreCallback(this));
        } else if ("CHANNEL_STORE".equals(key)) {
            return new ChannelStoreLayer(this, this);
        } else if ("REMOTE".equals(key)) {
            return new RemoteQueueLayer(this, getNavigator(), getAnalytics());
        } else if ("LIVE_GUIDE_ITEM".equals(key)) {
            getNavigator().showLive();
            return null;
        } else if ("RECOMMENDED_GUIDE_ITEM".equals(key)) {
            return new FromYoutubeFeedLayer(this, getString(R.string.guide_recommended_for_you_feed),
                    true, VideoPlacements.HOME_FEED_RECOMMENDATION, apiService.getRequester(),
                    requests.userFeedRequest(guideController.userAuth));
        } else if ("TRENDING_GUIDE_ITEM".equals(key)) {
            return new FromYoutubeFeedLayer(this, getString(R.string.guide_trending_feed), false,
                    VideoPlacements.BROWSE, apiService.getRequester(),
                    requests.standardFeedRequest(GDataRequestFactory.StandardFeed.MOST_POPULAR, null,
                            application.getSearchLocale(), GDataRequestFactory.TimeFilter.THIS_WEEK));
        } else if (GuideCategories.categories.containsKey(key)) {
            Pair category = (Pair) GuideCategories.categories.get(key);
            return new FromYoutubeFeedLayer(this, getString((Integer) category.first), false,
                    VideoPlacements.BROWSE, apiService.getRequester(),
                    requests.standardFeedRequest(GDataRequestFactory.StandardFeed.MOST_POPULAR, key,
                            application.getSearchLocale(), GDataRequestFactory.TimeFilter.ALL_TIME));
        }
        return new ChannelLayer(this, Uri.parse(key), this);
    }

    private void showLayer(String key, Layer next) {
        if (layer != null) {
            layer.onHide();
            if (resumed) {
                layer.onPause();
            }
            if (started) {
                layer.onStop();
            }
            layerContainer.removeAllViews();
        }
        layer = next;
        layerKey = key;
        layer.onCreate();
        layerContainer.addView(layer.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (layer instanceof ContentLayer) {
            ((ContentLayer) layer).setTouchListener(new SlideTriggerClickListener(this));
        }
        if (started) {
            layer.onStart();
        }
        if (resumed) {
            layer.onResume();
        }
        layer.onShow();
        if (guideShown) {
            layer.onDeactivated();
        } else {
            layer.onActivated();
        }
        String title = layer.getTitle() != null ? layer.getTitle() : guideController.getLabel(key);
        setTitle(title != null ? title : getString(R.string.application_name));
    }

    @Override
    public void onGuideShown() {
        if (layer != null) {
            layer.onDeactivated();
        }
        GuideController.showTutorialCling(guideController);
    }

    @Override
    public void onGuideHidden() {
        if (layer != null) {
            layer.onActivated();
        }
        if (guideController.isTutorialPending()) {
            guideController.tutorialView.setVisibility(View.GONE);
        }
    }

    /**
     * Back on the screen, the layer reloads if a setting that it reads has changed.
     */
    @Override
    public void onRefreshRequested() {
        if (layer != null) {
            layer.refreshIfChanged();
        }
    }

    @Override
    public void onFeedReady() {
    }

    @Override
    public boolean onCreateMenu(OptionsMenuWrapper menu) {
        super.onCreateMenu(menu);
        getMenuInflaterHelper().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareMenu(OptionsMenuWrapper menu) {
        boolean signedIn = authorizer.isSignedIn();
        menu.findItem(R.id.menu_login).setVisible(!signedIn);
        menu.findItem(R.id.menu_logout).setVisible(signedIn);
        return super.onPrepareMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItemWrapper item) {
        if (item.getItemId() == R.id.menu_login) {
            authorizer.authenticate(this, new HomeAuthListener(this));
            return true;
        } else if (item.getItemId() == R.id.menu_logout) {
            authorizer.signOut();
            return true;
        }
        return super.onMenuItemSelected(item);
    }

    /**
     * The guide shows the new account, and the menu offers to sign out.
     */
    @Override
    public void onSignedIn(Activity activity, UserAuth userAuth) {
        guideController.signIn();
        supportInvalidateOptionsMenu();
    }

    /**
     * Home stays open: the guide drops the account's entries and Trending is shown.
     */
    @Override
    public void onSignedOut() {
        guideController.signIn();
        guideController.loadGuideItem("TRENDING_GUIDE_ITEM", false);
        supportInvalidateOptionsMenu();
    }

    void onAuthError(String accountName, Exception exception) {
        ((YouTubeApplication) getApplication()).getAccountSettings().showError(exception);
    }

    // A change made in the channel store or on a channel shows in the guide.

    @Override
    public void updateSubscription(Subscription subscription) {
        guideController.addSubscription(subscription);
    }

    @Override
    public void handleUri(Uri channelUri) {
        guideController.removeChannel(channelUri);
    }

    @Override
    public void removeUri(Uri channelUri) {
        guideController.removeChannel(channelUri);
    }

    @Override
    public void handleUriWithTitle(Uri channelUri, String title) {
        Subscription subscription = new Subscription();
        subscription.type = Subscription.Type.CHANNEL;
        subscription.channelUri = channelUri;
        subscription.title = title;
        guideController.addSubscription(subscription);
    }
}
