/*
 * Lists the signed-in user's playlists and lets them create or delete one. onCreate builds the row
 * menu, the adapter and a PlaylistsController that owns taps on the list, while the activity
 * itself takes long presses. onAuthorized loads the list and keeps the account, which
 * createPlaylist later sends with each new title. Deleting goes through selectedPlaylist, a
 * confirmation dialog and deleteSelectedPlaylist, with helper classes in this package holding the
 * activity. Creating first signs in, then shows CREATE_DIALOG, whose title reaches createPlaylist.
 * Every dialog is made by createDialog from its id.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.AdapterFactory;
import com.google.android.youtubexrdv.app.compat.MenuItemWrapper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.ui.ContextualActionMenu;
import com.google.android.youtubexrdv.app.ui.DialogFactory;
import com.google.android.youtubexrdv.app.ui.PlaylistClickListener;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.Playlist;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.ui.PagedListController;
import com.google.android.youtubexrdv.core.ui.PagedListView;
import com.google.android.youtubexrdv.core.utils.Util;

/**
 * The signed-in user's playlists. A tap opens one; a long press offers to delete it (after
 * confirmation); the menu creates a new one.
 */
public class MyPlaylistsActivity extends MyListActivity
        implements AdapterView.OnItemLongClickListener {
    /**
     * Dialog ids that createDialog answers to; these two are visible across the package, while the
     * row menu's id stays private.
     */
    static final int CREATE_DIALOG = 1005;
    static final int DELETE_CONFIRM_DIALOG = 1006;
    private static final int ROW_MENU_DIALOG = 1020;

    public static Intent createIntent(Context context) {
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought back and the
        // activities above it are closed, rather than a second copy being stacked.
        return new Intent(context, MyPlaylistsActivity.class).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * These fields are package-visible so the listener and callback classes handed this activity
     * can reach them; selectedPlaylist is the playlist the delete chain acts on, and nothing in
     * this class sets it.
     */
    ItemFactory playlistsAdapter;
    PlaylistsController playlistsController;
    Playlist selectedPlaylist;
    private ContextualActionMenu rowMenu;
    /**
     * Null until onAuthorized runs; createPlaylist sends whatever it holds at that moment.
     */
    private UserAuth userAuth;

    /** Deletes selectedPlaylist, signing in first. */
    static void deleteSelectedPlaylist(MyPlaylistsActivity activity) {
        // Signs in first; DeletePlaylistAuthListener then runs the delete with the account, and
        // ActivityCallback.create ties the DeletePlaylistCallback result to this activity.
        activity.authorizer.authenticate(activity, new DeletePlaylistAuthListener(activity,
                activity.errorHelper,
                ActivityCallback.create(activity, new DeletePlaylistCallback(activity))));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        setTitleRes(R.string.my_playlists);
        rowMenu = new ContextualActionMenu(this, ROW_MENU_DIALOG);
        // addItem returns the new entry's id, which PlaylistItemListener gets so it can recognise
        // the delete entry.
        int deleteItem = rowMenu.addItem(R.string.delete, R.drawable.ic_contextual_delete);
        rowMenu.setListener(new PlaylistItemListener(this, deleteItem));
        PagedListView list = (PagedListView) findViewById(R.id.items);
        playlistsAdapter = AdapterFactory.createPlaylistAdapter(this,
                ((YouTubeApplication) getApplication()).getVideoStore());
        // The controller registers itself as the list's item-click listener in its constructor, so
        // only long presses are wired here.
        playlistsController = new PlaylistsController(this, list, playlistsAdapter,
                gdataClient.getPlaylistsRequester(), errorHelper, getNavigator(),
                new PlaylistSelectListener(this));
        list.setOnItemLongClickListener(this);
    }

    @Override
    public final void onAuthorized(UserAuth userAuth) {
        this.userAuth = userAuth;
        // A fresh request is built for each account that signs in, and the account is kept for
        // later creates.
        playlistsController.load(gdataClient.getRequestFactory().makePlaylistsRequest(userAuth, 23));
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Rows that are not playlists get no menu, and returning false leaves the long press
        // unhandled.
        if (item instanceof Playlist) {
            rowMenu.show(item);
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateMenu(OptionsMenuWrapper menu) {
        getMenuInflaterHelper().inflate(R.menu.my_playlists_menu, menu);
        // The menu file is inflated before the superclass adds its own items and decides the
        // return value.
        return super.onCreateMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItemWrapper menuItem) {
        if (menuItem.getItemId() == R.id.menu_create_playlist) {
            // The create flow signs in before anything else; CreatePlaylistAuthListener carries it
            // on from there.
            authorizer.authenticate(this, new CreatePlaylistAuthListener(this, errorHelper));
            return true;
        }
        return super.onMenuItemSelected(menuItem);
    }

    @Override
    protected final Dialog createDialog(int id) {
        // Unknown ids yield null.
        switch (id) {
            case ROW_MENU_DIALOG:
                return rowMenu.createDialog();
            case DELETE_CONFIRM_DIALOG:
                return createConfirmation(R.string.delete_playlist_confirmation,
                        new DeletePlaylistDialogListener(this));
            case CREATE_DIALOG:
                // The title the user types is passed straight to createPlaylist.
                return DialogFactory.createPlaylistDialog(this, new DialogFactory.TitleListener() {
                    @Override
                    public void onTitle(String title) {
                        createPlaylist(title);
                    }
                });
            default:
                return null;
        }
    }

    /** Adds the new playlist at the top of the list once the server has made it. */
    private void createPlaylist(String title) {
        // On success the server's playlist goes in at index 0, so it appears first without
        // reloading the list; any error is shown through errorHelper.
        gdataClient.createPlaylist(title, userAuth, ActivityCallback.create(this, new AsyncCallback() {
            @Override
            public void onResponse(Object request, Object playlist) {
                playlistsAdapter.insert(0, playlist);
                Util.showToast(MyPlaylistsActivity.this, R.string.create_playlist_done, Toast.LENGTH_LONG);
            }

            @Override
            public void onError(Object request, Exception e) {
                errorHelper.showError(e);
            }
        }));
    }

    /**
     * The paged list of playlists: a tap goes to the click listener, and select opens a playlist
     * with the user's account.
     */
    static final class PlaylistsController extends PagedListController
            implements AdapterView.OnItemClickListener {
        private final Navigator navigator;
        private final PlaylistClickListener listener;

        /**
         * Registers itself on listPresenter, so taps arrive at onItemClick without the activity
         * wiring them.
         */
        PlaylistsController(Activity activity, ListPresenter listPresenter, ItemFactory adapter,
                ArtistTapeLoader loader, AccountSettings accountSettings, Navigator navigator,
                PlaylistClickListener listener) {
            super(activity, listPresenter, adapter, loader, accountSettings);
            this.navigator = navigator;
            this.listener = listener;
            listPresenter.setOnItemClickListener(this);
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            // Taps on rows other than playlists are ignored.
            if (item instanceof Playlist) {
                listener.onPlaylistClick((Playlist) item);
            }
        }

        void select(Playlist playlist) {
            navigator.showPlaylist(playlist.contentUri, true);
        }
    }
}
