package com.google.android.youtubexrdv.coreicecream;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An activity with one action-bar tab per Controller. A controller's view is made when it is
 * enabled or first selected; only the selected controller is started and resumed, and it gets the
 * menu, dialogs, keys, search and results.
 */
public abstract class TabbedControllersActivity extends Activity implements ActionBar.TabListener {
  private static final String SELECTED_INDEX = "selected_controller_index";

  private final List<Controller> controllers = new ArrayList<Controller>();
  private final Map<Controller, View> views = new HashMap<Controller, View>();
  private FrameLayout container;
  private Bundle savedState;
  private Controller selected;
  private boolean started;
  private boolean resumed;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    savedState = savedInstanceState;
    container = new FrameLayout(this);
    setContentView(container);
    getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    if (selected == null) {
      selectController(savedInstanceState);
    }
  }

  public void addTab(int titleRes, Controller controller, Bundle savedInstanceState) {
    controllers.add(controller);
    ActionBar actionBar = getActionBar();
    actionBar.addTab(actionBar.newTab().setText(titleRes).setTag(controller).setTabListener(this), false);
  }

  /** Makes the controller's view now, before its tab is shown. */
  public void enableController(Controller controller) {
    if (views.containsKey(controller)) {
      return;
    }
    View view = null;
    if (controller.getLayoutId() != 0) {
      view = getLayoutInflater().inflate(controller.getLayoutId(), container, false);
      view.setVisibility(controller == selected ? View.VISIBLE : View.GONE);
      container.addView(view);
    }
    views.put(controller, view);
    controller.onViewCreated(view, savedState);
  }

  /** Selects the tab of "selected_controller_index"; without it the selection stays (first tab). */
  public void selectController(Bundle extras) {
    int index = getActionBar().getSelectedNavigationIndex();
    index = extras != null ? extras.getInt(SELECTED_INDEX, Math.max(index, 0)) : Math.max(index, 0);
    getActionBar().selectTab(getActionBar().getTabAt(index));
  }

  public Controller getSelectedController() {
    return selected;
  }

  @Override
  public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
    selected = (Controller) tab.getTag();
    enableController(selected);
    if (views.get(selected) != null) {
      views.get(selected).setVisibility(View.VISIBLE);
    }
    if (started) {
      selected.onStart();
    }
    if (resumed) {
      selected.onResume();
    }
    invalidateOptionsMenu();
  }

  @Override
  public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    Controller controller = (Controller) tab.getTag();
    if (resumed) {
      controller.onPause();
    }
    if (started) {
      controller.onStop();
    }
    if (views.get(controller) != null) {
      views.get(controller).setVisibility(View.GONE);
    }
  }

  @Override
  public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
  }

  @Override
  protected void onStart() {
    super.onStart();
    started = true;
    if (selected != null) {
      selected.onStart();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
    if (selected != null) {
      selected.onResume();
    }
  }

  @Override
  protected void onPause() {
    resumed = false;
    if (selected != null) {
      selected.onPause();
    }
    super.onPause();
  }

  @Override
  protected void onStop() {
    started = false;
    if (selected != null) {
      selected.onStop();
    }
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    for (Controller controller : views.keySet()) {
      controller.onDestroy();
    }
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle out) {
    super.onSaveInstanceState(out);
    out.putInt(SELECTED_INDEX, getActionBar().getSelectedNavigationIndex());
    for (Controller controller : views.keySet()) {
      controller.onSaveState(out);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if (selected != null) {
      selected.onCreateOptionsMenu(menu, getMenuInflater());
    }
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (selected != null) {
      selected.onPrepareOptionsMenu(menu);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return (selected != null && selected.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
  }

  @Override
  protected Dialog onCreateDialog(int id, Bundle args) {
    Dialog dialog = selected != null ? selected.onCreateDialog(id, args) : null;
    return dialog != null ? dialog : super.onCreateDialog(id, args);
  }

  /** Robolectric, the host here, asks for a dialog by its id alone. */
  @Override
  protected Dialog onCreateDialog(int id) {
    return selected != null ? selected.onCreateDialog(id, null) : null;
  }

  @Override
  public boolean onSearchRequested() {
    return (selected != null && selected.onSearchRequested()) || super.onSearchRequested();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (selected == null || !selected.onActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return (selected != null && selected.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return (selected != null && selected.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    if (selected == null || !selected.onBackPressed()) {
      super.onBackPressed();
    }
  }
}
