package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.ListAdapter;
import com.google.android.youtubexrdv.app.compat.PreferencesCompat;
import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.remote.RemoteControlListener;
import com.google.android.youtubexrdv.app.remote.RemoteControlManager;
import com.google.android.youtubexrdv.app.ui.TutorialView;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.FeedConfig;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.converter.http.CategoriesConverter;
import com.google.android.youtubexrdv.core.model.Category;
import com.google.android.youtubexrdv.core.model.Subscription;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.ui.PagedListController;
import com.google.android.youtubexrdv.core.ui.PagedListView;
import com.google.android.youtubexrdv.core.utils.Util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Builds the navigation drawer list, with account items at the top, the subscriptions loaded by
 * guideTask, and YouTube feed and category items at the bottom. Each *ItemPosition field holds an
 * adapter index, or -1 while that item is not in the list.
 */
public final class GuideController extends DrawerController implements LoadCallback, AsyncCallback {
    private Set youtubeCategories;
    private final View guideLayer;
    ListAdapter guideAdapter;
    final ListView guideListView;
    final LayoutInflater layoutInflater;
    private final PagedListView guideList;
    private final AccountAuthListener loginListener;
    private final RemoteGuideItem accountItemHandler;
    final YouTubeApplication application;
    private final UserAuthorizer authorizer;
    final ApiService dataProvider;
    final VideoStore preferenceProvider;
    final FeedConfig fontProvider;
    final Analytics analytics;
    private RemoteControlManager remoteControlListener;
    private RemoteControlListener remoteControlCallback;
    final GuideListener guideListener;
    final SparseArray itemTitles;
    private final Handler messageHandler;
    private final AccountSettings categoryStore;
    private final AsyncCallback categoryListener;
    final SharedPreferences sharedPreferences;

    UserAuth userAuth;
    PagedListController guideTask;
    private RemoteControl remoteControl;
    private String lastLanguage;
    TutorialView tutorialView;
    View yourChannelsView;
    AbstractGuideItem channelStoreItem;
    String selectedGuideItem = null;
    boolean remoteConnectedFlag = false;
    boolean accountItemsAdded;
    private boolean guideItemsAdded;
    boolean tutorialPending = false;
    int accountItemPosition = -1;
    int feedItemPosition = -1;
    int channelStoreItemPosition = -1;
    int remoteItemPosition = -1;
    int recommendedItemPosition = -1;
    int trendingItemPosition = -1;
    int liveItemPosition = -1;

    /**
     * Highlights the row whose key equals selectedGuideItem with the selected background and the
     * default typeface; every other row gets the normal background and the FeedConfig typeface. A
     * null key matches only while nothing is selected.
     */
    static void bindItemState(GuideController controller, View view, TextView textView, String key) {
        boolean selected = TextUtils.equals(controller.selectedGuideItem, key);
        view.setBackgroundResource(selected ? R.drawable.bg_drawer_selected : R.drawable.bg_drawer_normal);
        textView.setTypeface(selected ? Typeface.DEFAULT : controller.fontProvider.getTypeface());
    }

    static void onRemoteControlChanged(GuideController controller, RemoteControl remoteControl) {
        controller.updateRemoteControl(remoteControl);
    }

    // Always clears the pending flag; the argument is not used.
    static boolean clearTutorialPending(GuideController controller, boolean pending) {
        controller.tutorialPending = false;
        return false;
    }

    /**
     * Shows nothing unless a tutorial is pending and its target view already exists. The target is
     * "your channels" when remoteConnectedFlag is set, otherwise the channel store row.
     */
    static void showTutorialCling(GuideController controller) {
        if (controller.tutorialPending) {
            if (controller.remoteConnectedFlag) {
                if (controller.yourChannelsView != null) {
                    controller.tutorialView.setText(controller.application.getText(R.string.cling_your_channels));
                    controller.tutorialView.setTargetView(controller.activity.getWindow().getDecorView(), controller.yourChannelsView);
                    controller.tutorialView.setVisibility(0);
                }
            } else if (controller.channelStoreItem != null && controller.channelStoreItem.view != null) {
                controller.tutorialView.setText(controller.application.getText(R.string.find_and_add_channels));
                controller.tutorialView.setTargetView(controller.activity.getWindow().getDecorView(), controller.channelStoreItem.view);
                controller.tutorialView.setVisibility(0);
            }
        }
    }

    public GuideController(YouTubeActivity activity, GuideListener guideListener) {
        super(activity);
        this.guideListener = guideListener;
        layoutInflater = LayoutInflater.from(activity);
        messageHandler = new GuideMessageHandler(this, activity.getMainLooper());
        application = (YouTubeApplication)activity.getApplication();
        authorizer = application.getUserAuthorizer();
        dataProvider = application.getApiService();
        preferenceProvider = application.getVideoStore();
        categoryStore = application.getAccountSettings();
        fontProvider = application.getFeedConfig();
        analytics = application.getAnalytics();
        remoteControlListener = application.getRemoteControlManager();
        remoteControlCallback = new RemoteControlForwarder(this);
        guideLayer = layoutInflater.inflate(R.layout.guide_layer, null);
        guideList = (PagedListView) guideLayer.findViewById(R.id.guide_items);
        guideListView = (ListView) guideList.getListView();
        guideListView.setDividerHeight(0);
        sharedPreferences = application.getPreferences();
        accountItemHandler = new RemoteGuideItem(this);
        lastLanguage = application.getLanguage();
        loginListener = new AccountAuthListener(this, (byte) 0);
        // At most one title is stored per known category, so the category count is enough
        // capacity.
        itemTitles = new SparseArray(GuideCategories.categories.size());
        categoryListener = ActivityCallback.create(activity, this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The adapter has to exist before guideTask, which is built around it.
        guideAdapter = new ListAdapter(activity, R.layout.guide_item, new SubscriptionItemFactory(this, (byte) 0));
        selectedGuideItem = null;
        guideTask = new GuideSubscriptionsLoader(this, activity, guideList, guideAdapter, dataProvider.getRequester(), categoryStore);
        guideList.setOnItemClickListener(new GuideItemClickListener(this));
        // The result decides what the list gets: onAuthenticated loads subscriptions, while the
        // signed-out path adds the fixed items at once.
        authorizer.authenticate(this);
    }

    @Override
    public final void onAuthenticated(UserAuth userAuth) {
        this.userAuth = userAuth;
        guideTask.load(new GDataRequest[]{dataProvider.getRequestFactory().subscriptionsRequest(userAuth)});
    }

    @Override
    public final void onNotAuthenticated() {
        // Signed out, the list holds only the fixed items, and Trending is selected through the
        // handler.
        addAccountItems();
        addGuideItems();
        loadGuideItem("TRENDING_GUIDE_ITEM", false);
    }

    @Override
    public final void onAuthenticationError(String paramString, Exception paramException) {
        // Any authentication error falls back to the signed-out list.
        onNotAuthenticated();
    }

    /**
     * With forceSelect, the listener is asked now, and the row is highlighted only if it accepts.
     * Otherwise the key is posted to messageHandler and handled on a later pass of the main
     * looper. Nothing happens when guideListener is null.
     */
    public final void loadGuideItem(String itemKey, boolean forceSelect) {
        if (guideListener != null) {
            if (forceSelect) {
                if (guideListener.onItemSelected(itemKey, forceSelect)) {
                    selectedGuideItem = itemKey;
                    guideAdapter.notifyDataSetChanged();
                }
            } else {
                messageHandler.obtainMessage(0, itemKey).sendToTarget();
            }
        }
    }

    public final void startTutorial() {
        // Inflating with the decor view as root attaches the tutorial over the whole window, so it
        // is looked up from there.
        tutorialView = (TutorialView) layoutInflater.inflate(R.layout.tutorial_view, (ViewGroup) activity.getWindow().getDecorView()).findViewById(R.id.tutorial_view);
        tutorialView.setTypeface(application.getFeedConfig().getTypeface());
        tutorialView.setDismissListener(new ChannelStoreTutorialListener(this));
        // The flag is set before the post so the posted runnable already sees it as pending.
        tutorialPending = true;
        guideListView.post(new SelectGuideItemRunnable(this));
    }

    public final boolean isTutorialPending() {
        return tutorialPending;
    }

    public final void dismissTutorial() {
        // tutorialView stays null until startTutorial has run.
        tutorialView.dismiss();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The callback is registered only while resumed, so the current remote is read at once to
        // catch changes made while paused.
        remoteControlListener.addListener(remoteControlCallback);
        updateRemoteControl(remoteControlListener.getRemoteControl());
        if (guideListener != null) {
            guideListener.onRefreshRequested();
        }
        if (selectedGuideItem != null) {
            String language = application.getLanguage();
            // The selected item is sent again only when the app language changed, and lastLanguage
            // is updated only while an item is selected.
            boolean flag = !Util.equal(lastLanguage, language);
            lastLanguage = language;
            if (flag) {
                loadGuideItem(selectedGuideItem, false);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        remoteControlListener.removeListener(remoteControlCallback);
    }

    @Override
    public final View getView() {
        return guideLayer;
    }

    @Override
    public final int getTitleId() {
        return 0;
    }

    @Override
    public final void onShown() {
        if (guideListener != null) {
            guideListener.onGuideShown();
        }
    }

    @Override
    public final void onHidden() {
        if (guideListener != null) {
            guideListener.onGuideHidden();
        }
    }

    /**
     * This runs once. addHeader appends, so the call order here is the on-screen order. Signed
     * in, the list gets the account row and The Feed; signed out, it gets a sign-in link instead.
     */
    final void addAccountItems() {
        if (!accountItemsAdded) {
            guideAdapter.addHeader(new GuideLabelItem(this, R.string.guide_account_label));
            if (userAuth != null) {
                accountItemPosition = guideAdapter.addHeader(new AccountGuideItem(this, activity, userAuth));
            }
            else {
                accountItemPosition = guideAdapter.addHeader(new GuideLinkItem(this, "ACCOUNT", R.string.menu_sign_in, R.drawable.ic_drawer_signin));
            }
            channelStoreItem = new GuideLinkItem(this, "CHANNEL_STORE", R.string.guide_channel_store, R.drawable.ic_drawer_addchannels);
            channelStoreItemPosition = guideAdapter.addHeader(channelStoreItem);
            if (userAuth != null) {
                guideAdapter.addHeader(new GuideLabelItem(this, R.string.guide_channels_label));
                feedItemPosition = guideAdapter.addHeader(new GuideLinkItem(this, "THE_FEED", R.string.guide_the_feed, R.drawable.ic_drawer_feed));
            }
            accountItemsAdded = true;
            // A remote item can be inserted only after accountItemsAdded is set and
            // channelStoreItemPosition is known, so the remote state is applied again here.
            updateRemoteControl(remoteControl);
        }
    }

    /**
     * This runs once until clearGuideItems resets the flag. A category request is sent on every
     * build, but its result only affects later builds. Categories appear in
     * GuideCategories.categories order, and itemTitles maps each category's adapter index to its
     * key.
     */
    final void addGuideItems() {
        if (!guideItemsAdded) {
            guideAdapter.addFooter(new GuideLabelItem(this, R.string.guide_from_youtube_label));
            if (authorizer.isSignedIn()) {
                recommendedItemPosition = guideAdapter.addFooter(new GuideLinkItem(this, "RECOMMENDED_GUIDE_ITEM", R.string.guide_recommended_for_you_feed, R.drawable.ic_drawer_yt_recommended));
            }
            trendingItemPosition = guideAdapter.addFooter(new GuideLinkItem(this, "TRENDING_GUIDE_ITEM", R.string.guide_trending_feed, R.drawable.ic_drawer_yt_trending));
            if (application.getConfig().isLiveEnabled()) {
                liveItemPosition = guideAdapter.addFooter(new GuideLinkItem(this, "LIVE_GUIDE_ITEM", R.string.live_category, R.drawable.ic_drawer_yt_live));
            }
            dataProvider.requestCategories(Locale.getDefault().getLanguage(), Util.getRegion(activity), categoryListener);
            Set categories;
            if (youtubeCategories == null) {
                // Before any response arrives, the stored set is used, which defaults to every
                // known category.
                categories = PreferencesCompat.getStringSet(sharedPreferences, "youtube_categories", GuideCategories.categories.keySet());
            }
            else {
                categories = youtubeCategories;
            }
            for (Map.Entry entry : (Set<Map.Entry>) GuideCategories.categories.entrySet()) {
                if (categories.contains(entry.getKey())) {
                    int titleIndex = guideAdapter.addFooter(new GuideIconItem(this, (String) entry.getKey(), ((Integer) ((Pair) entry.getValue()).first).intValue(), ((Integer) ((Pair) entry.getValue()).second).intValue()));
                    itemTitles.put(titleIndex, entry.getKey());
                }
            }
            guideItemsAdded = true;
        }
    }

    /**
     * Only the bottom items are cleared; account items and subscriptions stay in place.
     */
    final void clearGuideItems() {
        guideItemsAdded = false;
        itemTitles.clear();
        guideAdapter.clearFooters();
    }

    /**
     * Empties the list, subscriptions included, so that the next build starts afresh.
     */
    final void resetGuideItems() {
        clearGuideItems();
        guideTask.clear();
        // Only the top items are left, so they go one by one from the top.
        while (guideAdapter.getCount() > 0) {
            guideAdapter.removeHeader(0);
        }
        accountItemsAdded = false;
        accountItemPosition = feedItemPosition = channelStoreItemPosition = remoteItemPosition = -1;
        recommendedItemPosition = trendingItemPosition = liveItemPosition = -1;
    }

    /**
     * This rebuilds only a list that was already built, so it never adds the bottom items early.
     */
    final void refreshGuideItems() {
        if (guideItemsAdded) {
            clearGuideItems();
            addGuideItems();
        }
    }

    /**
     * The label of the guide's row for a layer that leaves its title to the guide: the channel
     * store's, or a channel's title; null when no row has the key.
     */
    final String getLabel(String key) {
        if ("CHANNEL_STORE".equals(key)) {
            return application.getString(R.string.guide_channel_store);
        }
        for (int i = 0; i < guideAdapter.getCount(); i++) {
            Subscription subscription = (Subscription) guideAdapter.getItem(i);
            if (subscription != null && key.equals(subscription.channelUri.toString())) {
                return subscription.title;
            }
        }
        return null;
    }

    public final void signIn() {
        authorizer.authenticate(loginListener);
    }

    /**
     * A null subscription is ignored. The bottom items are rebuilt so their positions and
     * itemTitles are taken afresh.
     */
    public final void addSubscription(Subscription subscription) {
        if (subscription != null) {
            guideAdapter.add(subscription);
            guideAdapter.notifyDataSetChanged();
            refreshGuideItems();
        }
    }

    public final void removeChannel(Uri uri) {
        guideAdapter.removeItems(new ChannelUriFilter(this, uri));
        refreshGuideItems();
    }

    @Override
    public final void onError(Object paramObject, Exception paramException) {

    }

    @Override
    public final void onResponse(Object paramObject1, Object paramObject2) {
        List list = CategoriesConverter.convert((List) paramObject2, Util.getRegion(activity));
        youtubeCategories = new HashSet();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Category category = (Category) iterator.next();
            if (GuideCategories.categories.containsKey(category.term)) {
                youtubeCategories.add(category.term);
            }
        }
        PreferencesCompat.edit(sharedPreferences).putStringSet("youtube_categories", youtubeCategories).apply();
    }

    /**
     * While a remote is connected, its item is inserted once, at the channel store position. When
     * the remote goes away, the item is removed and the shift is undone. If the remote row was
     * selected, selection moves to The Feed when remoteConnectedFlag is set, otherwise to
     * Trending.
     */
    private void updateRemoteControl(RemoteControl paramRemoteControl) {
        remoteControl = paramRemoteControl;
        if (this.remoteControl != null && this.remoteControl.isConnected()) {
            accountItemHandler.setDeviceName(this.remoteControl.getDeviceName());
            if (this.remoteItemPosition < 0 && this.accountItemsAdded) {
                // The remote item goes in at the channel store position, so the items below it move down by one.
                remoteItemPosition = this.guideAdapter.insertHeader(channelStoreItemPosition, accountItemHandler);
                channelStoreItemPosition = (channelStoreItemPosition >= 0 ? 1 : 0) + channelStoreItemPosition;
                feedItemPosition += feedItemPosition < 0 ? 0 : 1;
            } else {
                guideAdapter.notifyDataSetChanged();
                return;
            }
        } else if (this.remoteItemPosition >= 0) {
            guideAdapter.removeHeader(remoteItemPosition);
            remoteItemPosition = -1;
            // This reverses the shift applied on insert; a position of -1 stays -1.
            channelStoreItemPosition -= channelStoreItemPosition >= 0 ? 1 : 0;
            feedItemPosition -= feedItemPosition < 0 ? 0 : 1;
            accountItemHandler.setDeviceName(null);
            if (selectedGuideItem != null && selectedGuideItem.equals("REMOTE")) {
                if (remoteConnectedFlag) {
                    loadGuideItem("THE_FEED", false);
                } else {
                    loadGuideItem("TRENDING_GUIDE_ITEM", false);
                }
            }
        }
    }

}
