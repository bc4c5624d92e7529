package com.google.android.youtubexrdv.coreicecream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * One screen's logic inside a host activity (SingleControllerActivity or
 * TabbedControllersActivity), which forwards its lifecycle, menu, dialogs, keys, search and
 * results here. Where controllers name a hook two ways, the host calls one and it calls the other.
 */
public abstract class Controller {
  public final Activity activity;
  private final Bundle arguments;

  /** The arguments are the launch extras; they may be null. */
  protected Controller(Context application, SharedPreferences preferences, Activity activity,
      Bundle arguments) {
    this.activity = activity;
    this.arguments = arguments;
  }

  /** The layout of the controller's view; 0 for none. */
  protected int getLayoutId() {
    return getLayoutResId();
  }

  protected int getLayoutResId() {
    return 0;
  }

  protected Bundle getArguments() {
    return arguments;
  }

  protected Bundle getExtras() {
    return getArguments();
  }

  /** The view is null when the controller has no layout; the state is the activity's saved state. */
  protected void onViewCreated(View view, Bundle savedInstanceState) {
    setupViews(view, savedInstanceState);
  }

  protected void setupViews(View view, Bundle savedInstanceState) {
  }

  protected void onStart() {
  }

  protected void onResume() {
  }

  protected void onPause() {
  }

  protected void onStop() {
  }

  protected void onDestroy() {
  }

  protected void onSaveState(Bundle out) {
    saveState(out);
    onSaveInstanceState(out);
  }

  protected void saveState(Bundle out) {
  }

  protected void onSaveInstanceState(Bundle out) {
  }

  protected void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
  }

  protected void onPrepareOptionsMenu(Menu menu) {
  }

  /** False leaves the item, Up included, to the activity. */
  protected boolean onOptionsItemSelected(MenuItem item) {
    return false;
  }

  protected Dialog onCreateDialog(int id, Bundle args) {
    return onCreateDialog(id);
  }

  protected Dialog onCreateDialog(int id) {
    return createDialog(id);
  }

  protected Dialog createDialog(int id) {
    return null;
  }

  protected boolean onSearchRequested() {
    return false;
  }

  protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return false;
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return false;
  }

  /** True when the controller handled Back. */
  public boolean onBackPressed() {
    return false;
  }

  protected void onNewIntent(Intent intent) {
  }

  public void handleIntent(Intent intent) {
    onNewIntent(intent);
  }

  public void restoreState(Bundle state) {
  }

  public void applyExtras(Bundle extras) {
    restoreState(extras);
  }
}
