package com.google.android.youtubexrdv.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.VideoItemRenderer;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory.TimeFilter;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.PagedGridView;
import com.google.android.youtubexrdv.core.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The tablet video grid over searches against the stand-in server. The client's requests wait
 * in a queue until settle runs them, so the states in between can be seen.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedVideosAdapterTest {
    private final List<Runnable> requests = new ArrayList<Runnable>();
    private final List<String> watched = new ArrayList<String>();
    private StubServer server;
    private GDataRequestFactory requestFactory;
    private Activity activity;
    private PagedGridView grid;
    private GridView gridView;
    private PagedVideosAdapter videos;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiService api = new ApiService(server.getBaseUrl(), requests::add);
        requestFactory = api.getRequestFactory();
        activity = Robolectric.setupActivity(Activity.class);
        grid = new PagedGridView(activity, null);
        activity.setContentView(grid);
        gridView = (GridView) grid.getChildAt(0);
        YouTubeApplication application = (YouTubeApplication) activity.getApplication();
        Navigator navigator = new Navigator() {
            @Override
            public void watchVideo(String videoId, boolean authenticate, VideoSection referrer) {
                watched.add(videoId);
            }
        };
        videos = new PagedVideosAdapter(activity, navigator, grid,
                VideoItemRenderer.create(activity), api.getRequester(),
                application.getVideoStore(), application.getPlaylistStore(), new Analytics(),
                Analytics.VideoCategory.SearchResults, VideoPlacements.SEARCH_RESULTS,
                new AccountSettings(activity));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Answers the queued requests, and lays the screen out. */
    private void settle() {
        while (!requests.isEmpty()) {
            requests.remove(0).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View status() {
        return grid.getChildAt(1);
    }

    private String statusText() {
        ViewGroup status = (ViewGroup) status();
        return String.valueOf(((TextView) status.getChildAt(1)).getText());
    }

    @Test
    public void searchFillsTheGridPagesAtItsEndAndOpensATappedVideo() {
        videos.load(requestFactory.searchRequest("", TimeFilter.ALL_TIME));
        assertEquals(View.VISIBLE, status().getVisibility());
        settle();
        assertEquals(10, gridView.getCount());
        assertEquals(View.GONE, status().getVisibility());
        Video first = (Video) gridView.getItemAtPosition(0);
        View row = gridView.getAdapter().getView(0, null, gridView);
        assertEquals(first.title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(first.ownerDisplayName,
                ((TextView) row.findViewById(R.id.author)).getText().toString());
        assertEquals(Util.formatDuration(first.duration),
                ((TextView) row.findViewById(R.id.duration)).getText().toString());

        gridView.setSelection(9);
        settle();
        settle();
        assertEquals(20, gridView.getCount());

        gridView.performItemClick(row, 0, 0);
        assertEquals(first.id, watched.get(0));
    }

    @Test
    public void searchWithoutResultsShowsTheEmptyText() {
        videos.load(requestFactory.searchRequest("no such words", TimeFilter.ALL_TIME));
        settle();
        assertEquals(0, gridView.getCount());
        assertEquals(View.VISIBLE, status().getVisibility());
        assertEquals(activity.getString(R.string.list_empty), statusText());
    }

    @Test
    public void serverErrorShowsItsMessageAndRetrySendsTheRequestAgain() {
        videos.load(GDataRequest.forUri(Uri.parse(server.getBaseUrl() + "api/no-such-feed")));
        settle();
        assertEquals(activity.getString(R.string.error_not_found), statusText());
        View retry = ((ViewGroup) status()).getChildAt(2);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        assertFalse(requests.isEmpty());
        assertTrue(statusText().isEmpty());
        settle();
        assertEquals(activity.getString(R.string.error_not_found), statusText());
    }
}
