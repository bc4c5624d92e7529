/*
 * The tablet's main screen, hosting three tabbed controllers in the order feed, categories,
 * account, so their indexes are 0, 1 and 2. The static factories put the wanted index, and for the
 * account tab a card id, into extras. On a fresh start in onCreate, and in onNewIntent, those
 * extras go to selectController and then to the chosen controller's applyExtras. The options menu
 * shows sign in or sign out according to the authorizer's state.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.utils.Util;
import com.google.android.youtubexrdv.coreicecream.TabbedControllersActivity;

public class HomeActivity extends TabbedControllersActivity {
    private HomeController homeController;
    private BrowseController browseController;
    private MyChannelController myChannelController;
    private Navigator navigator;
    private YouTubeApplication application;

    public static Intent createIntent(Context context) {
        // CLEAR_TOP drops activities above an existing home in its task. The MAIN action and
        // LAUNCHER category match a launcher start.
        return new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).setAction("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
    }

    public static Intent createHomeIntent(Context context) {
        return createIntent(context);
    }

    /** The tablet keeps no watch history card; the account tab has the user's lists. */
    public static Intent createHistoryIntent(Context context) {
        return createAccountIntent(context);
    }

    /**
     * The int is a card id on the account tab, not a tab index.
     */
    public static Intent createIntent(Context context, int cardId) {
        return createAccountCardIntent(context, cardId);
    }

    public static Intent createFeedIntent(Context context) {
        return createIntent(context).putExtra("selected_controller_index", 0);
    }

    public static Intent createCategoriesIntent(Context context) {
        return createIntent(context).putExtra("selected_controller_index", 1);
    }

    public static Intent createAccountIntent(Context context) {
        return createIntent(context).putExtra("selected_controller_index", 2);
    }

    public static Intent createAccountCardIntent(Context context, int cardId) {
        return createIntent(context).putExtra("selected_controller_index", 2).putExtra("selected_card_id", cardId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        application = (YouTubeApplication) getApplication();
        navigator = new TabletNavigator(this);
        homeController = new HomeController(application, this, navigator, null);
        browseController = new BrowseController(application, this, navigator, null);
        myChannelController = new MyChannelController(application, this, navigator, null);
        // The order of these calls fixes the indexes that selected_controller_index refers to.
        addTab(R.string.tab_feed, homeController, savedInstanceState);
        addTab(R.string.tab_categories, browseController, savedInstanceState);
        addTab(R.string.tab_account, myChannelController, savedInstanceState);
        enableController(browseController);
        enableController(myChannelController);
        if (Util.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN && application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            enableController(homeController);
            enableController(browseController);
            enableController(myChannelController);
        }
        Intent launchIntent = getIntent();
        // Only a fresh start reads the launch extras; a recreated activity skips them.
        if (savedInstanceState == null) {
            Bundle extras = launchIntent.getExtras();
            selectController(extras);
            ((TabletBaseController) getSelectedController()).applyExtras(extras);
        }
        // A search action opens search once the tabs are set up.
        if (launchIntent != null && "com.google.android.youtubexrdv.action.search".equals(launchIntent.getAction())) {
            onSearchRequested();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        selectController(extras);
        ((TabletBaseController) getSelectedController()).applyExtras(extras);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of sign in and sign out is visible and enabled at a time.
        boolean authenticated = application.getUserAuthorizer().isSignedIn();
        menu.findItem(R.id.menu_logout).setEnabled(authenticated).setVisible(authenticated);
        menu.findItem(R.id.menu_login).setEnabled(!authenticated).setVisible(!authenticated);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch(item.getItemId()) {
            case R.id.menu_login:
                closeOptionsMenu();
                // Invalidating makes onPrepareOptionsMenu run again with the new sign-in state.
                invalidateOptionsMenu();
                navigator.showSignIn();
                break;
            case R.id.menu_logout:
                application.getUserAuthorizer().signOut();
                closeOptionsMenu();
                invalidateOptionsMenu();
                // After sign-out, the feed tab authenticates again so it reloads, while the
                // account tab sends the user home.
                if(getSelectedController() == homeController) {
                    application.getUserAuthorizer().authenticate(homeController);
                }
                if(getSelectedController() == myChannelController) {
                    navigator.showHome();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
