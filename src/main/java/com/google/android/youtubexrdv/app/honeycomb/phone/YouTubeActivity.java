/*
 * The base activity for the phone screens. It installs a base layout that has an action bar and an
 * activity_content container, and subclass content goes into that container. onCreate sets the
 * orientation, layout, services, navigator, menu helper, dialogs, remote key handling,
 * authorization listener and media route controller, in that order. Between them it calls the
 * initServices hook and getPageName. Options menus pass through a wrapper held in currentMenu, and
 * older platforms get the same menus through MenuContext and an overflow dialog. onStart and
 * onStop start and stop the remote control manager and its listener. onDestroy removes the
 * authorization listener and detaches the media route controller.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.compat.ActionBarHost;
import com.google.android.youtubexrdv.app.compat.MenuItemWrapper;
import com.google.android.youtubexrdv.app.compat.MenuContext;
import com.google.android.youtubexrdv.app.compat.MenuInflaterHelper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuHost;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.compat.OverflowMenuDialog;
import com.google.android.youtubexrdv.app.compat.SupportActionBar;
import com.google.android.youtubexrdv.app.honeycomb.ui.ActionBarMenuHelper;
import com.google.android.youtubexrdv.app.honeycomb.ui.RemoteControlBar;
import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.remote.RemoteControlListener;
import com.google.android.youtubexrdv.app.remote.RemoteControlManager;
import com.google.android.youtubexrdv.app.ui.DialogFactory;
import com.google.android.youtubexrdv.app.ui.RemoteKeyHandler;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.AuthorizationListener;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.utils.ActivityResultHelper;
import com.google.android.youtubexrdv.core.utils.Util;

public abstract class YouTubeActivity extends FragmentActivity implements ActionBarHost, OptionsMenuHost,
        RemoteControlListener, AuthorizationListener {

    private ActionBarMenuHelper actionBarMenuHelper;
    private OverflowMenuDialog overflowDialog;
    private MenuInflaterHelper menuInflaterHelper;
    private SupportActionBar actionBar;
    private DialogFactory dialogFactory;
    private Navigator navigator;
    private OptionsMenuWrapper currentMenu;
    private boolean featureRequested;
    private YouTubeApplication application;
    private Analytics analytics;
    private boolean usesActionBar;
    private SharedPreferences prefs;
    private RemoteKeyHandler remoteKeyHandler;
    private RemoteControlBar remoteControlBar;
    private RemoteControlManager remoteControlManager;
    private UserAuthorizer authorizer;
    private MediaRouteMenuController mediaRouteController;
    /**
     * This flag is set when a MenuRefresher is handed to runOnUiThread on pre-Honeycomb platforms.
     * While it stays true, supportInvalidateOptionsMenu hands over no further refresher.
     */
    boolean postedCompat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate.
        if (Util.isLandscapeOnly()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The flag is set to true here and is never changed anywhere in this class. onPause reads
        // it.
        usesActionBar = true;

        // This calls the superclass method directly because the overridden setContentView looks up
        // activity_content, which exists only once this base layout has been inflated.
        super.setContentView(R.layout.support_youtube_activity);
        actionBar = getSupportActionBar();
        // Subclasses that return true from hasCustomActionBar keep their own home display options.
        if (!hasCustomActionBar()) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        }

        application = (YouTubeApplication) getApplication();
        analytics = application.getAnalytics();
        // The hook runs after application and analytics are set but before any subclass onCreate
        // code that follows super. Subclass service fields are therefore ready when that code
        // runs.
        initServices(application);
        prefs = application.getPreferences();
        navigator = new ActivityNavigator(this);

        // getPageName is called during the base onCreate, so a subclass must be able to answer
        // before its own onCreate has set anything up. The shown subclasses return a constant.
        actionBarMenuHelper = ActionBarMenuHelper.create(this, navigator,
                getPageName(), getMenuInflaterHelper());
        dialogFactory = new DialogFactory(this);
        remoteKeyHandler = new RemoteKeyHandler(this, analytics,
                application.getConfig().getRemoteKeyMode());
        authorizer = application.getUserAuthorizer();
        // The listener is removed again in onDestroy.
        authorizer.addListener(this);
        remoteControlManager = application.getRemoteControlManager();

        mediaRouteController = new MediaRouteMenuController(this);
        mediaRouteController.attach();
        mediaRouteController.setHideWhenSearchExpanded(getResources().getBoolean(R.bool.hide_media_route_icon_when_search_expanded));
        actionBarMenuHelper.setMediaRouteMenuController(mediaRouteController);

        // remoteControlBar stays null when remote control is disabled, so every use of it is
        // null-checked.
        if (application.getConfig().isRemoteControlEnabled()) {
            remoteControlBar = new RemoteControlBar(this, application.getApiService(), application.getVideoStore(),
                    authorizer, navigator, analytics);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On pre-Honeycomb platforms nothing else builds the options menu at this point, so it is
        // built by hand. The invalidation that follows runs on every platform version.
        if (Util.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
            refreshOptionsMenu();
        }
        supportInvalidateOptionsMenu();
    }

    void refreshOptionsMenu() {
        MenuContext menuContext = new MenuContext(this);
        // This mirrors the platform's own create-then-prepare sequence for the options panel.
        onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menuContext);
        // onPrepareOptionsMenu reads currentMenu, which the create step sets, so these two calls
        // must stay in this order.
        onPrepareOptionsMenu(menuContext);
    }

    @Override
    protected void onDestroy() {
        // Both removals undo registrations made in onCreate.
        authorizer.removeListener(this);
        mediaRouteController.detach();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (usesActionBar) {
            actionBarMenuHelper.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is tracked under the concrete subclass's simple name, for example
        // WatchLaterActivity.
        analytics.trackScreen(getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        remoteControlManager.start();
        // The current control is applied now, using the same branches as onRemoteControlChanged,
        // so the key handler and bar match the manager without waiting for a change callback.
        remoteControlManager.addListener(this);
        RemoteControl control = remoteControlManager.getRemoteControl();
        if (control != null) {
            remoteKeyHandler.setRemoteControl(control);
            if (remoteControlBar != null) {
                remoteControlBar.setRemoteControl(control);
            }
        } else {
            if (remoteControlBar != null) {
                remoteControlBar.detachRemoteControl();
            }
            remoteKeyHandler.clearRemoteControl();
        }
    }

    @Override
    protected void onStop() {
        // This undoes the start and the listener registration made in onStart.
        remoteControlManager.stop();
        remoteControlManager.removeListener(this);
        super.onStop();
    }

    @Override
    public final void supportInvalidateOptionsMenu() {
        super.supportInvalidateOptionsMenu();

        // runOnUiThread runs the refresher at once when the caller is already on the UI thread,
        // and queues it otherwise. The flag keeps at most one refresher outstanding.
        if (Util.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB && !postedCompat) {
            postedCompat = true;
            runOnUiThread(new MenuRefresher(this));
        }
    }

    @Override
    public final SupportActionBar getSupportActionBar() {
        // The bar is created on first request. onCreate assigns the field through this getter.
        if (actionBar == null) {
            actionBar = SupportActionBar.create(this);
        }
        return actionBar;
    }

    protected final void setTitleRes(int title) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(title);
    }

    protected final void setTitle(String title) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(title);
    }

    protected final void showNavigationBar() {
        // Only the show-title flag is cleared. The other display options are left as they are.
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
    }

    protected boolean hasCustomActionBar() {
        return false;
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Content always goes into the activity_content container, and any earlier children are
        // removed, so each call replaces what was there instead of adding to it.
        ViewGroup rootView = ((ViewGroup) getWindow().getDecorView().findViewById(R.id.activity_content));
        rootView.removeAllViews();
        getLayoutInflater().inflate(layoutResID, rootView);
    }

    @Override
    public final void setContentView(View view) {
        // A view passed without layout params fills the container in both directions.
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        ViewGroup rootView = ((ViewGroup) getWindow().getDecorView().findViewById(R.id.activity_content));
        rootView.removeAllViews();
        rootView.addView(view, layoutParams);
    }

    /**
     * This hook is empty here. onCreate calls it once, before the helpers that depend on services
     * are built.
     */
    protected void initServices(YouTubeApplication application) {

    }

    @Override
    public MenuInflater getMenuInflater() {
        return super.getMenuInflater();
    }

    public final MenuInflaterHelper getMenuInflaterHelper() {
        if (menuInflaterHelper == null) {
            // The helper wraps the platform inflater and is built the first time it is asked for.
            // onCreate asks for it when it creates the menu helper.
            menuInflaterHelper = new MenuInflaterHelper(this, super.getMenuInflater());
        }
        return menuInflaterHelper;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        currentMenu = new OptionsMenuWrapper(this, menu);
        // The non-short-circuit | makes both the subclass menu and the action bar always build.
        // The result is true if either of them reports true.
        return onCreateMenu(currentMenu)
                | actionBar.onCreateOptionsMenu(currentMenu);
    }

    public boolean onCreateMenu(OptionsMenuWrapper menu) {
        boolean result = actionBarMenuHelper.onCreateMenu(menu);
        // Uploading is the tablet's; the phone has no upload screen.
        menu.hideItem(R.id.menu_upload);
        // The media route controller adds to the menu after the upload item has been hidden.
        mediaRouteController.onCreateMenu(menu);
        return result;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // All three prepare steps always run because of |. currentMenu must already exist from
        // onCreateOptionsMenu, and refreshOptionsMenu keeps that order. A visible overflow dialog
        // is then given the updated menu.
        boolean result = super.onPrepareOptionsMenu(menu)
                | onPrepareMenu(currentMenu)
                | actionBar.onPrepareOptionsMenu(currentMenu);
        if (overflowDialog != null && overflowDialog.isShowing()) {
            overflowDialog.setMenu(currentMenu);
        }
        return result;
    }

    public boolean onPrepareMenu(OptionsMenuWrapper menu) {
        mediaRouteController.onPrepareMenu();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // && binds before ?:, so only Honeycomb or later with the home id reaches onHomePressed.
        // On an older platform the home id, like any other id, is looked up in currentMenu.
        return Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB
                && item.getItemId() == android.R.id.home ? onHomePressed()
                : onMenuItemSelected(currentMenu.findItem(item.getItemId()));
    }

    public boolean onMenuItemSelected(MenuItemWrapper menuItem) {
        return actionBarMenuHelper.onMenuItemSelected(menuItem);
    }

    @Override
    public boolean onHomePressed() {
        navigator.goHome();
        return true;
    }

    @Override
    public boolean onSearchRequested() {
        if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            // On Honeycomb or later, the search key expands the action bar search instead of
            // opening the platform search dialog.
            actionBarMenuHelper.setSearchExpanded(true);
            return true;
        } else {
            return super.onSearchRequested();
        }
    }

    protected final Navigator getNavigator() {
        return navigator;
    }

    protected final ActionBarMenuHelper getActionBarMenuHelper() {
        return actionBarMenuHelper;
    }

    @Override
    @Deprecated
    protected final Dialog onCreateDialog(int id) {
        return onCreateDialog(id, null);
    }

    @Override
    protected final Dialog onCreateDialog(int id, Bundle args) {
        // A finishing activity gets no dialog.
        if (isFinishing()) {
            return null;
        }

        switch (id) {
            case 1009:
                return dialogFactory.createDialog();

            case 1029:
                // The dialog is kept in a field so that onPrepareOptionsMenu, onPrepareDialog and
                // onConfigurationChanged can update it while it is visible.
                overflowDialog = OverflowMenuDialog.create(this);
                return overflowDialog;

            default:
                // Dialogs created with arguments are never passed on to subclasses.
                if (args != null) {
                    // With arguments, only id 1003 produces a dialog, built by the application's
                    // dialog helper. Any other id returns null.
                    switch (id) {
                        case 1003:
                            return application.getDialogHelper().createDialog(this, args);
                    }
                    return null;
                }
                return createDialog(id);
        }
    }

    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
            case 1029:
                // Each time the overflow dialog is shown it receives the latest wrapped menu, or
                // keeps its old one if no menu has been created yet.
                if (currentMenu != null) {
                    ((OverflowMenuDialog) dialog).setMenu(currentMenu);
                }
                break;
        }
    }

    protected Dialog createDialog(int id) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The authorizer sees the result first. ActivityResultHelper handles it only if the
        // authorizer did not.
        if (!application.getUserAuthorizer().handleActivityResult(this, requestCode, resultCode, data)) {
            ActivityResultHelper.handle(this, requestCode, resultCode, data);
        }
    }

    public final Analytics getAnalytics() {
        return analytics;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys that the remote handler consumes never reach the menu-key check or the superclass.
        if (remoteKeyHandler.onKeyDown(keyCode)) {
            return true;
        } else {
            // On older platforms the menu key opens the overflow menu dialog.
            if (Util.getSdkVersion() <= Build.VERSION_CODES.HONEYCOMB) {
                // The check includes Honeycomb itself. Only the first down event opens the dialog,
                // so holding the key does not reopen it.
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showDialog(1029);
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Short-circuit evaluation means the superclass sees the key only when the remote handler
        // does not consume it.
        return remoteKeyHandler.onKeyUp(keyCode) || super.onKeyUp(keyCode, event);
    }

    protected final RemoteControlBar getRemoteControlBar() {
        return remoteControlBar;
    }

    @Override
    public void onSignedIn(Activity activity, UserAuth user) {
    }

    @Override
    public void onSignedOut() {
        // Signing out finishes this activity unless a subclass overrides the method.
        finish();
    }

    protected final MediaRouteMenuController getMediaRouteController() {
        return mediaRouteController;
    }

    @Override
    public void onRemoteControlChanged(RemoteControl remoteControl) {
        // A null control clears both the key handler and the bar. The bar exists only when remote
        // control is enabled.
        if (remoteControl != null) {
            remoteKeyHandler.setRemoteControl(remoteControl);
            if (remoteControlBar != null) {
                remoteControlBar.setRemoteControl(remoteControl);
            }
        } else {
            remoteKeyHandler.clearRemoteControl();
            if (remoteControlBar != null) {
                remoteControlBar.detachRemoteControl();
            }
        }
    }

    protected final void requestActionBarOverlay() {
        // On Honeycomb or later the window feature is requested directly. Below that, the request
        // is only recorded, and isActionBarOverlayRequested reports it. That method stays false on
        // newer platforms.
        if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            featureRequested = true;
        }
    }

    @Override
    public final boolean isActionBarOverlayRequested() {
        return featureRequested;
    }

    @Override
    public final int getContentViewId() {
        return R.id.activity_content;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A visible overflow dialog is laid out again for the new configuration.
        if (overflowDialog != null && overflowDialog.isShowing()) {
            overflowDialog.refreshLayout();
        }
    }

    /**
     * The returned name is given to ActionBarMenuHelper during the base onCreate.
     */
    protected abstract String getPageName();
}
