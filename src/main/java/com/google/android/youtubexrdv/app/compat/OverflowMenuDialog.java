package com.google.android.youtubexrdv.app.compat;

import android.app.Activity;
import android.app.Dialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The options menu as a list in a dialog, opened with the Menu key on old platforms. Choosing an
 * item selects it in the activity and closes the dialog.
 */
public final class OverflowMenuDialog extends Dialog {
  private final Activity activity;
  private final ListView list;
  private final List<MenuItem> items = new ArrayList<MenuItem>();

  private OverflowMenuDialog(Activity activity) {
    super(activity);
    this.activity = activity;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    list = new ListView(activity);
    list.setOnItemClickListener((parent, view, position, id) -> {
      dismiss();
      // As the platform's menu does, an item with a collapsed action view (search) expands it.
      if (!items.get(position).expandActionView()) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, items.get(position));
      }
    });
    setContentView(list);
    setCanceledOnTouchOutside(true);
  }

  public static OverflowMenuDialog create(Activity activity) {
    return new OverflowMenuDialog(activity);
  }

  /** Lists the visible, enabled items. */
  public void setMenu(OptionsMenuWrapper menu) {
    items.clear();
    List<CharSequence> titles = new ArrayList<CharSequence>();
    Menu m = menu.getMenu();
    for (int i = 0; i < m.size(); i++) {
      MenuItem item = m.getItem(i);
      if (item.isVisible() && item.isEnabled()) {
        items.add(item);
        titles.add(item.getTitle());
      }
    }
    list.setAdapter(new ArrayAdapter<CharSequence>(activity, android.R.layout.simple_list_item_1, titles));
  }

  /** After a configuration change the dialog takes the new screen width. */
  public void refreshLayout() {
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
}
