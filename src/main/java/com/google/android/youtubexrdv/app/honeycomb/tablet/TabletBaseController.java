/*
 * Shared base for tablet screens, wiring the action bar, media route menu, remote key handling,
 * screen pairing and dialogs around a subclass's content. The constructor builds these helpers
 * from the application. onStart starts the remote control manager and registers this object so the
 * key handler follows the current remote, and onStop undoes both. The options menu is wrapped in
 * onCreateOptionsMenu and that wrapper is reused by the prepare and select callbacks, which
 * subclasses extend through configureActionBar, configureMenu and handleMenuAction.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.YouTubeAuthorizer;
import com.google.android.youtubexrdv.app.compat.MenuInflaterHelper;
import com.google.android.youtubexrdv.app.compat.MenuItemWrapper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.compat.SupportActionBar;
import com.google.android.youtubexrdv.app.honeycomb.phone.MediaRouteMenuController;
import com.google.android.youtubexrdv.app.honeycomb.ui.ActionBarMenuHelper;
import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.remote.RemoteControlListener;
import com.google.android.youtubexrdv.app.remote.RemoteControlManager;
import com.google.android.youtubexrdv.app.ui.DialogCallback;
import com.google.android.youtubexrdv.app.ui.DialogFactory;
import com.google.android.youtubexrdv.app.ui.RemoteKeyHandler;
import com.google.android.youtubexrdv.app.ui.ScreenPairingHelper;
import com.google.android.youtubexrdv.coreicecream.Controller;
import com.google.android.youtubexrdv.coreicecream.TabbedControllersActivity;

public abstract class TabletBaseController extends Controller implements RemoteControlListener {

  /**
   * A helper for menu interaction with the action bar.
   *
   * @see #onCreateOptionsMenu(Menu, MenuInflater)
   * @see #onOptionsItemSelected(MenuItem)
   */
  private OptionsMenuWrapper menu;

  protected final YouTubeApplication application;
  protected final Navigator navigator;
  protected final ActionBarMenuHelper actionBarHelper;
  private final DialogFactory simpleDialog;
  protected final YouTubeAuthorizer youTubeAuthorizer;
  /**
   * Gets the first chance at every key down and key up; it points at the current remote control,
   * or is cleared when there is none.
   */
  private final RemoteKeyHandler remoteKeyHandler;
  private RemoteControlManager remoteManager;
  private MediaRouteMenuController mediaRouteMenuController;
  private MenuInflaterHelper menuHelper;
  /**
   * Supplies the content of dialog 1011, builds dialog 1027, and sees activity results before the
   * generic helper.
   */
  private ScreenPairingHelper pairingHelper;

  /**
   * getMenuHelper already runs here, so the action bar helper and the later menu code share the
   * one lazily built MenuInflaterHelper.
   */
  protected TabletBaseController(YouTubeApplication application, final Activity activity, Navigator navigator,
      Bundle savedInstanceState, String screenName) {
    super(application, application.getPreferences(), activity, savedInstanceState);
    this.application = application;
    this.navigator = navigator;
    actionBarHelper = ActionBarMenuHelper.create(activity, navigator, screenName, getMenuHelper());
    simpleDialog = new DialogFactory(activity);
    youTubeAuthorizer = application.getAuthorizer();
    remoteKeyHandler =
        new RemoteKeyHandler(activity, application.getAnalytics(), application
            .getConfig().getRemoteKeySetting());
    remoteManager = application.getRemoteControlManager();
    mediaRouteMenuController = new MediaRouteMenuController(activity);
    // Attached here and detached in onDestroy, so the two stay paired over the controller's life.
    mediaRouteMenuController.attach();
    mediaRouteMenuController.setHideWhenSearchExpanded(activity.getResources().getBoolean(
        R.bool.hide_media_route_icon_when_search_expanded));
    actionBarHelper.setMediaRouteMenuController(mediaRouteMenuController);

    // The pairing helper closes dialog 1011 through this callback.
    DialogCallback callback = new ActivityDialogCallback(this, activity);
    pairingHelper =
        new ScreenPairingHelper(activity, application.getRemoteControlManager(), application.getPairingService(),
            application.getScreenStore(), application.getRemoteClient(), application
                .getAnalytics(), callback, application.getAccountSettings(),
            R.layout.screen_pairing_dialog);
  }

  @Override
  protected void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Inflated without a parent and placed as the action bar's custom view at the right, centered
    // vertically; the two gravity flags share no bits, so adding them equals OR-ing them. With no
    // action bar the view is dropped.
    View focusStealer = activity.getLayoutInflater().inflate(R.layout.focus_stealer, null);
    SupportActionBar actionBar = SupportActionBar.from(activity);
    if (actionBar != null) {
      SupportActionBar.LayoutParams params =
          new SupportActionBar.LayoutParams(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
      actionBar.setCustomView(focusStealer, params);
    }
  }

  @Override
  protected void onDestroy() {
    mediaRouteMenuController.detach();
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Recomputed on every start, since the orientation may have changed while stopped.
    actionBarHelper.setSearchMode(getSearchMode());
    // The manager is started before this listener is added, and onStop stops it before removing
    // the listener.
    remoteManager.start();
    remoteManager.addListener(this);
    RemoteControl remoteControl = remoteManager.getRemoteControl();
    // A null control clears the key handler, since the remote may have gone while stopped.
    if (remoteControl != null) {
      remoteKeyHandler.setRemoteControl(remoteControl);
    } else {
      remoteKeyHandler.clearRemoteControl();
    }
  }

  @Override
  protected void onStop() {
    actionBarHelper.onStop();
    remoteManager.stop();
    remoteManager.removeListener(this);
    super.onStop();
  }

  /**
   * Builds the helper on the first call and returns that same instance afterwards, including for
   * the call made during construction.
   */
  public final MenuInflaterHelper getMenuHelper() {
    if (menuHelper == null) {
      menuHelper = new MenuInflaterHelper(activity, activity.getMenuInflater());
    }

    return menuHelper;
  }

  @Override
  protected final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
    // Kept in the field because onPrepareOptionsMenu and onOptionsItemSelected work on this
    // wrapper rather than on their own Menu argument, so both depend on this call having run
    // first.
    this.menu = new OptionsMenuWrapper(activity, menu);
    configureActionBar(this.menu, getMenuHelper());
  }

  /**
   * Overrides call super first to keep the action bar and media route items, as UploadController
   * does.
   */
  protected void configureActionBar(OptionsMenuWrapper menu, MenuInflaterHelper inflaterHelper) {
    actionBarHelper.onCreateOptionsMenu(menu);
    mediaRouteMenuController.onCreateMenu(menu);
  }

  @Override
  protected final void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    configureMenu(this.menu);
  }

  /**
   * Refreshes the media route item before each display; overrides extend this for their own items.
   */
  protected void configureMenu(OptionsMenuWrapper menu) {
    mediaRouteMenuController.onPrepareMenu();
  }

  @Override
  protected final boolean onOptionsItemSelected(MenuItem item) {
    // A true from the base controller ends handling. The home item returns false and is left to
    // the next handler; any other item is looked up in the wrapper by id and passed to
    // handleMenuAction.
    if (!super.onOptionsItemSelected(item)) {
      if (item.getItemId() == android.R.id.home) {
        return false;
      } else {
        MenuItemWrapper menuAction = menu.findItem(item.getItemId());
        return handleMenuAction(menuAction);
      }
    } else {
      return true;
    }
  }

  /**
   * Default routing to the action bar helper; subclasses override this for their own items.
   */
  protected boolean handleMenuAction(MenuItemWrapper menuAction) {
    return actionBarHelper.onOptionsItemSelected(menuAction);
  }

  @Override
  protected Dialog onCreateDialog(int id, Bundle args) {
    switch (id) {
      case 1003:
        return youTubeAuthorizer.createDialog(activity, args);
      case 1009:
        return simpleDialog.create();
      case 1011:
        // Dialog 1011 hosts the pairing helper's view, and ActivityDialogCallback dismisses it.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(pairingHelper.getContentView());
        dialog.setTitle(R.string.add_screen);
        Window window = dialog.getWindow();
        // The window resizes for the soft keyboard and opens with the keyboard hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
      case 1027:
        return pairingHelper.createDialog(id);
      default:
        return super.onCreateDialog(id, args);
    }
  }

  @Override
  protected final boolean onSearchRequested() {
    // Opens the action bar search and always reports the request as handled.
    actionBarHelper.showSearch(true);
    return true;
  }

  protected final ActionBarMenuHelper.SearchMode getSearchMode() {
    // Iconified only inside a TabbedControllersActivity held in portrait; a tabbed activity in
    // landscape, or any other activity, gets the expanded search.
    if (activity instanceof TabbedControllersActivity
        && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      return ActionBarMenuHelper.SearchMode.ICONIFIED;
    } else {
      return ActionBarMenuHelper.SearchMode.EXPANDED;
    }
  }

  @Override
  protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Tries the application's handler, then the pairing helper, and only when both return false
    // the generic helper, so the chain stops at the first that handles the result; the method
    // returns true for every result.
    if (!application.getActivityResultHandler().handleActivityResult(activity, requestCode, resultCode, data)
        && !pairingHelper.handleActivityResult(requestCode, resultCode, data)) {
      com.google.android.youtubexrdv.core.utils.ActivityResultHelper.handle(activity, requestCode, resultCode, data);
    }
    // A result may have signed the user in, which the menu follows.
    activity.invalidateOptionsMenu();
    return true;
  }

  /**
   * Empty hook that subclasses may override.
   */
  public void restoreState(Bundle instanceState) {
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // Keys that the remote handler consumes never reach the base controller.
    if (remoteKeyHandler.onKeyDown(keyCode)) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event) {
    if (remoteKeyHandler.onKeyUp(keyCode)) {
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onRemoteControlChanged(RemoteControl remoteControl) {
    if (remoteControl != null) {
      remoteKeyHandler.setRemoteControl(remoteControl);
    } else {
      remoteKeyHandler.clearRemoteControl();
    }
  }

}
