package com.google.android.youtubexrdv.app.honeycomb.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.Playlist;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** The phone's list screens: their rows' menus, and what the server holds after a write. */
abstract class ListScreens extends PhoneScreens {
  static final UserAuth ALICE = new UserAuth("alice@example.com", "alice-token");

  /** The titles of the entries that the server now serves for alice's request. */
  List<String> served(Function<GDataRequestFactory, GDataRequest> request) {
    ApiService api = new ApiService(server.getBaseUrl(), Runnable::run);
    Result result = new Result();
    api.getRequester().load(request.apply(api.getRequestFactory()), result);
    List<String> titles = new ArrayList<String>();
    for (Object entry : ((Page) result.value()).entries) {
      titles.add(entry instanceof Video ? ((Video) entry).title : ((Playlist) entry).title);
    }
    return titles;
  }

  /** The list of a paged view. */
  static AbsListView list(View pagedView) {
    return (AbsListView) ((ViewGroup) pagedView).getChildAt(0);
  }

  /** Opens the menu of the row's video with its menu button, and chooses the entry. */
  static void menu(View pagedView, int row, int entry) throws Exception {
    list(pagedView).getChildAt(row).findViewById(R.id.more).performClick();
    choose(entry);
  }

  /** Opens the menu of the row with a long press, and chooses the entry. */
  static void longPressMenu(View pagedView, int row, int entry) throws Exception {
    AbsListView list = list(pagedView);
    list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
    choose(entry);
  }

  static void choose(int entry) throws Exception {
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
    AppLauncher.settle();
  }

  /** Presses the latest dialog's positive button. */
  static void confirm() throws Exception {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
        .performClick();
    AppLauncher.settle();
  }
}
