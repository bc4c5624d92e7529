/*
 * Tests the signed-in user's watch later, history and favorites lists, and what happens when the
 * user is not signed in. The three list tests share removesTheFirst, which opens a screen through
 * a Navigator call and checks its titles. It then removes the first video through the first row's
 * menu. Last, it checks the toast, the titles left on screen and the titles the server serves for
 * the matching feed request.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/** The signed-in user's watch later, history and favorites lists, and removing a video. */
public class MyListsTest extends ListScreens {
  /** The screen shows the videos; its first row's menu removes the first, there and on the server. */
  private void removesTheFirst(Class<? extends Activity> type, Consumer<Navigator> move,
      int listId, List<String> videos, int done,
      Function<GDataRequestFactory, GDataRequest> feed) throws Exception {
    // move is the Navigator call that opens the screen, for example Navigator::showWatchLater.
    Activity screen = open(type, move);
    View list = screen.findViewById(listId);
    assertEquals(videos, titles(list));
    // Entry 0 of a row's menu removes that video.
    menu(list, 0, 0);
    // done is a string resource id, resolved through the screen so it matches the toast text.
    assertEquals(screen.getString(done), ShadowToast.getTextOfLatestToast());
    // The first video is dropped; for watch later, the list of two leaves a list of one.
    List<String> left = videos.subList(1, videos.size());
    assertEquals(left, titles(list));
    // served fetches the feed again through a new ApiService, so this checks the server itself and
    // not the screen.
    assertEquals(left, served(feed));
  }

  @Test
  public void watchLaterListsItsVideosAndRemovesOne() throws Exception {
    removesTheFirst(WatchLaterActivity.class, Navigator::showWatchLater, R.id.watch_later,
        List.of("How Rockets Land", "Night Sky Timelapse"), R.string.remove_watch_later_done,
        r -> r.watchLaterRequest(ALICE));
  }

  @Test
  public void historyListsItsVideosAndRemovesOne() throws Exception {
    removesTheFirst(WatchHistoryActivity.class, Navigator::showWatchHistory, R.id.watch_history,
        List.of("Cat vs Cucumber", "Volcano in 3D", "Street Piano Jam"),
        R.string.remove_from_history_done, r -> r.watchHistoryRequest(ALICE));
  }

  @Test
  public void favoritesListsItsVideosAndRemovesOne() throws Exception {
    removesTheFirst(MyFavoritesActivity.class, Navigator::showMyFavorites, R.id.items,
        List.of("Cup Final Highlights", "Morning Song"), R.string.remove_favorite_done,
        r -> r.makeFavoritesRequest(ALICE));
  }

  @Test
  public void notAuthorizedTheListCloses() throws Exception {
    // Signed out before opening, the screen starts an authorization activity.
    AppLauncher.application().getUserAuthorizer().signOut();
    MyFavoritesActivity screen = open(MyFavoritesActivity.class, Navigator::showMyFavorites);
    // Cancelling that activity's result makes the screen finish.
    shadowOf(screen).receiveResult(next(screen), Activity.RESULT_CANCELED, null);
    AppLauncher.settle();
    assertTrue(screen.isFinishing());
  }
}
