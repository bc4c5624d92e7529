/*
 * Every action that changes the server's state goes through write. write shows the detail view's
 * loading state, asks the user authorizer to sign in, runs a Write with the resulting UserAuth
 * and, on success, shows an optional message and runs a follow-up. The activity owns the dialogs:
 * addTo and flag only request them by id, buildDialog creates them when the activity asks, and a
 * choice in one dialog can open the next. setVideo must be called before any action, because each
 * action reads the current video, and setRatingButtons lets a successful like or dislike show on
 * the buttons.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.AppConfig;
import com.google.android.youtubexrdv.app.FeedCache;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.YouTubeAuthorizer;
import com.google.android.youtubexrdv.app.YouTubePlatformUtil;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Playlist;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.player.PlayerController;
import com.google.android.youtubexrdv.core.utils.IntentHelper;
import com.google.android.youtubexrdv.core.utils.Util;

import java.util.List;

/**
 * The watch screen's actions on its video. Like, dislike, add to (dialog 1012: favorites, or out
 * of them when the video was opened from them, watch later, or a playlist: one of the user's in
 * dialog 1023, or a new one named in dialog 1005) and flag (dialog 1015: the reason) sign in first
 * and change the server's state; share, copy the link and send to a TV don't.
 */
public final class VideoActionHandler {
  /** One of the server writes, run signed in. */
  private interface Write {
    /**
     * done must be told the outcome, because write clears the loading state only from its
     * callbacks.
     */
    void run(UserAuth userAuth, AsyncCallback done);
  }

  private final Activity activity;
  private final ApiService apiService;
  private final UserAuthorizer userAuthorizer;
  private final Analytics analytics;
  private final VideoDetailView detailView;
  private final Navigator navigator;
  /**
   * Shows the success messages and the errors of the writes.
   */
  private final AccountSettings errorHelper;
  private final PlayerController player;
  private Video video;
  /**
   * Non-null when the video was opened from favorites; this turns the first entry of dialog 1012
   * from adding into removing.
   */
  private Uri unfavoriteUri;
  /** The user's playlists that dialog 1023 offers. */
  private FeedCache playlists;
  private ImageButton likeButton;
  private ImageButton dislikeButton;

  /** Signing in needs no account channel here, so the authorizer, config and platform stay unused. */
  public VideoActionHandler(Activity activity, ApiService apiService,
      UserAuthorizer userAuthorizer, YouTubeAuthorizer authorizer, AppConfig config,
      Analytics analytics, VideoDetailView detailView, YouTubePlatformUtil platformUtil,
      Navigator navigator, AccountSettings errorHelper, PlayerController player) {
    this.activity = activity;
    this.apiService = apiService;
    this.userAuthorizer = userAuthorizer;
    this.analytics = analytics;
    this.detailView = detailView;
    this.navigator = navigator;
    this.errorHelper = errorHelper;
    this.player = player;
  }

  /** Whether the video's actions apply: it plays here and has a watch page. */
  public static boolean supportsActions(Video video) {
    // copyUrl reads watchUri, so it relies on this check having passed.
    return video.state == Video.State.PLAYABLE && video.watchUri != null;
  }

  /** The unfavorite URI is the video's entry in the user's favorites, when opened from them. */
  public void setVideo(Video video, Uri unfavoriteUri) {
    this.video = video;
    this.unfavoriteUri = unfavoriteUri;
    // Clears both rating buttons, since no rating of the new video is known here.
    showRating(false, false);
  }

  /** Selected once the user rated the video. */
  public void setRatingButtons(ImageButton likeButton, ImageButton dislikeButton) {
    this.likeButton = likeButton;
    this.dislikeButton = dislikeButton;
  }

  private void showRating(boolean liked, boolean disliked) {
    // Only likeButton is checked; setRatingButtons sets both buttons together.
    if (likeButton != null) {
      likeButton.setSelected(liked);
      dislikeButton.setSelected(disliked);
    }
  }

  public void like() {
    rate(true);
  }

  public void dislike() {
    rate(false);
  }

  private void rate(final boolean like) {
    analytics.trackEvent(like ? "Like" : "Dislike");
    // The id is read now, so a setVideo during sign-in does not change which video the pending
    // write rates.
    final String videoId = video.id;
    // Message 0 means a rating shows no toast; the buttons are the feedback: a like selects (true,
    // false) and a dislike (false, true).
    write(0, new Write() {
      @Override
      public void run(UserAuth userAuth, AsyncCallback done) {
        apiService.rateVideo(videoId, like, userAuth, done);
      }
    }, new Runnable() {
      @Override
      public void run() {
        showRating(like, !like);
      }
    });
  }

  public void addTo() {
    activity.showDialog(1012);
  }

  public void flag() {
    activity.showDialog(1015);
  }

  public void share() {
    analytics.trackEvent("Share");
    // The chooser gets a null title, so the platform's default title is used.
    activity.startActivity(Intent.createChooser(IntentHelper.createShareIntent(activity, video), null));
  }

  public void copyUrl() {
    ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText(video.title, video.watchUri.toString()));
    Util.showToast(activity, R.string.copy_url_done, Toast.LENGTH_SHORT);
  }

  /** Pairs a TV screen, which gets the video at the player's position. */
  public void addToYouTubeTv() {
    // The position is read at the moment of the tap, so the TV gets the player's current point.
    navigator.showScreenPairing(video.id, player.getCurrentPosition());
  }

  /** Dialogs 1005 (new playlist), 1012 (add to), 1015 (flag), 1023 (playlists); else null. */
  public Dialog buildDialog(int id) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    // Entries by index: 0 favorites (add or remove), 1 watch later, 2 playlist. which == 2 opens
    // the playlist chooser; 0 and 1 go to addToList with favorites = (which == 0).
    if (id == 1012) {
      String[] lists = {activity.getString(unfavoriteUri == null ? R.string.card_favorites : R.string.remove_from_favorites),
          activity.getString(R.string.channel_watch_later),
          activity.getString(R.string.title_playlist)};
      return builder.setTitle(R.string.add_to).setItems(lists, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (which == 2) {
            choosePlaylist();
          } else {
            addToList(which == 0);
          }
        }
      }).create();
    } else if (id == 1023) {
      // playlists is set by choosePlaylist, whose success step is what shows this dialog.
      final List<?> mine = playlists.getEntries();
      // One extra slot holds the create entry: with 3 playlists, titles has 4 items, and index 3
      // opens dialog 1005.
      String[] titles = new String[mine.size() + 1];
      for (int i = 0; i < mine.size(); i++) {
        titles[i] = ((Playlist) mine.get(i)).title;
      }
      titles[mine.size()] = activity.getString(R.string.create_playlist);
      return builder.setTitle(R.string.add_to).setItems(titles, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (which < mine.size()) {
            addToPlaylist(((Playlist) mine.get(which)).contentUri, null);
          } else {
            activity.showDialog(1005);
          }
        }
      }).create();
    } else if (id == 1005) {
      // The title from the new-playlist dialog goes to addToPlaylist with a null URI, which
      // creates the playlist first.
      return DialogFactory.createPlaylistDialog(activity, new DialogFactory.TitleListener() {
        @Override
        public void onTitle(String title) {
          addToPlaylist(null, title);
        }
      });
    } else if (id == 1015) {
      return builder.setTitle(R.string.flag).setItems(R.array.flag_reasons, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // The tapped index picks the code at the same index of flag_reason_codes, so that array
          // must line up with flag_reasons.
          flagAs(activity.getResources().getStringArray(R.array.flag_reason_codes)[which]);
        }
      }).create();
    }
    return null;
  }

  private void addToList(final boolean favorites) {
    final String videoId = video.id;
    // Captured now, so a setVideo during sign-in cannot switch the write between removing and
    // adding a favorite.
    final Uri favoriteEntry = unfavoriteUri;
    analytics.trackEvent(favorites ? "AddToFavorites" : "AddToWatchLater");
    // Favorites with an entry URI gives the removed message, favorites without one the added
    // message, and otherwise the watch later message.
    int done = favorites && favoriteEntry != null ? R.string.remove_favorite_done
        : favorites ? R.string.add_to_favorites_done : R.string.add_to_watch_later_done;
    write(done, new Write() {
      @Override
      public void run(UserAuth userAuth, AsyncCallback callback) {
        if (!favorites) {
          apiService.addToWatchLater(videoId, userAuth, callback);
        } else if (favoriteEntry != null) {
          apiService.removeFavorite(favoriteEntry, userAuth, callback);
        } else {
          apiService.addToFavorites(videoId, userAuth, callback);
        }
      }
    }, null);
  }

  /** Signs in and loads the user's playlists, then offers them in a new dialog 1023. */
  private void choosePlaylist() {
    write(0, new Write() {
      @Override
      public void run(UserAuth userAuth, AsyncCallback done) {
        // Each choice builds a new FeedCache for the account that signed in and loads its
        // playlists into it.
        playlists = new FeedCache(apiService, userAuth.accountName);
        playlists.load(apiService.getRequestFactory().makePlaylistsRequest(userAuth, 50), done);
      }
    }, new Runnable() {
      @Override
      public void run() {
        // The activity keeps a dialog it has shown, so removing it first makes buildDialog run
        // again with the newly loaded playlists.
        activity.removeDialog(1023);
        activity.showDialog(1023);
      }
    });
  }

  /** Adds the video to the playlist of the URI, or to a new playlist of the title when it is null. */
  private void addToPlaylist(final Uri contentUri, final String title) {
    final String videoId = video.id;
    write(R.string.add_to_playlist_done, new Write() {
      @Override
      public void run(final UserAuth userAuth, final AsyncCallback done) {
        if (contentUri != null) {
          // An existing playlist takes the video directly.
          apiService.addToPlaylist(contentUri, videoId, userAuth, done);
          return;
        }
        // A new playlist is created first, then the video goes into the playlist that the server
        // returns; a failure in either step reaches done.
        apiService.createPlaylist(title, userAuth, new AsyncCallback() {
          @Override
          public void onResponse(Object request, Object playlist) {
            apiService.addToPlaylist(((Playlist) playlist).contentUri, videoId, userAuth, done);
          }

          @Override
          public void onError(Object request, Exception e) {
            done.onError(request, e);
          }
        });
      }
    }, null);
  }

  private void flagAs(final String reason) {
    // The reason code goes to analytics as well as to the server.
    analytics.trackEvent("Flag", reason);
    final String videoId = video.id;
    write(R.string.flag_done, new Write() {
      @Override
      public void run(UserAuth userAuth, AsyncCallback done) {
        apiService.flagVideo(videoId, reason, userAuth, done);
      }
    }, null);
  }

  /** Signs in, runs the write, then tells the user (unless message is 0) and runs after. */
  private void write(final int message, final Write write, final Runnable after) {
    // Every one of the four outcomes below clears the loading state again.
    detailView.setLoading(true);
    userAuthorizer.authenticate(activity, new LoadCallback() {
      @Override
      public void onAuthenticated(UserAuth userAuth) {
        write.run(userAuth, ActivityCallback.create(activity, new AsyncCallback() {
          @Override
          public void onResponse(Object request, Object result) {
            // Loading ends first, then the message (unless it is 0), then after; after runs only
            // on success.
            detailView.setLoading(false);
            if (message != 0) {
              errorHelper.showMessage(message);
            }
            if (after != null) {
              after.run();
            }
          }

          @Override
          public void onError(Object request, Exception e) {
            detailView.setLoading(false);
            errorHelper.showError(e);
          }
        }));
      }

      @Override
      public void onNotAuthenticated() {
        // Declining sign-in only clears the loading state; no error is shown.
        detailView.setLoading(false);
      }

      @Override
      public void onAuthError(String accountName, Exception e) {
        detailView.setLoading(false);
        errorHelper.showError(e);
      }
    });
  }
}
