/*
 * Abstract layer that shows two paged lists, uploads only and all activity, switched by a spinner
 * in the action bar. Subclasses supply each list's adapter, which is created the first time that
 * list is chosen. The shown and started flags follow show/hide and start/stop, and the spinner is
 * in the action bar only while both are true. While shown, the layer listens to the prefetch
 * manager and refreshes the visible list when a prefetch ends. onCreate must run before any show,
 * start or spinner event, since it sets up what those paths use.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.compat.SupportActionBar;
import com.google.android.youtubexrdv.app.prefetch.PrefetchListener;
import com.google.android.youtubexrdv.app.prefetch.PrefetchManager;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.ui.PagedListView;
import com.google.android.youtubexrdv.core.utils.Util;

public abstract class RiverLayer extends Layer
    implements android.widget.AdapterView.OnItemSelectedListener, PrefetchListener
{

    private SupportActionBar actionBar;
    private ArrayAdapter spinnerAdapter;
    private PagedListView eventsView;
    private ItemFactory eventsAdapter;
    private final LayoutInflater inflater;
    private boolean started;
    private PrefetchManager prefetchManager;
    private final View rootView;
    /**
     * Spinner labels: index 0 is uploads only and index 1 is all activity, the positions
     * onItemSelected switches on.
     */
    private final String options[];
    private boolean shown;
    private Spinner spinner;
    private PagedListView uploadsView;
    private ItemFactory uploadsAdapter;

    public RiverLayer(YouTubeActivity youtubeactivity)
    {
        super(youtubeactivity);
        inflater = LayoutInflater.from(youtubeactivity);
        // Either layout may be used, so both must contain the uploads and events ids.
        rootView = inflater.inflate(Util.useS2Layout() ? R.layout.s2_river_layer : R.layout.river_layer, (ViewGroup)getContainer());
        options = (new String[] {
            youtubeactivity.getString(R.string.option_uploads_only), youtubeactivity.getString(R.string.option_all_activity)
        });
    }

    private void refresh()
    {
        // Each view and its adapter are created together, so a non-null view means its adapter
        // exists. Uploads is checked first, and nothing is redrawn when neither list exists or the
        // visible one is empty.
        if (uploadsView != null && uploadsView.getVisibility() == View.VISIBLE && !uploadsAdapter.isEmpty())
        {
            uploadsAdapter.notifyDataSetChanged();
        } else
        if (eventsView != null && eventsView.getVisibility() == View.VISIBLE && !eventsAdapter.isEmpty())
        {
            eventsAdapter.notifyDataSetChanged();
        }
    }

    // The spinner is shown in the action bar only while the layer is both shown and started
    private void updateActionBar()
    {
        if (shown && started)
        {
            actionBar.setCustomViewEnabled(true);
            actionBar.setCustomView(spinner);
        } else
        {
            actionBar.setCustomViewEnabled(false);
        }
        // The options menu is invalidated on every change so it is rebuilt for the new action bar
        // state.
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        prefetchManager = ((YouTubeApplication)activity.getApplication()).getPrefetchManager();
        actionBar = activity.getSupportActionBar();
        spinnerAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, options);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Inflated with no parent, since the action bar takes it as its custom view later.
        spinner = (Spinner)inflater.inflate(R.layout.action_bar_spinner, null);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(this);
        Intent intent = activity.getIntent();
        // An intent carrying the app's search action opens search as soon as the layer is created.
        if (intent != null && "com.google.android.youtubexrdv.action.search".equals(intent.getAction()))
        {
            activity.onSearchRequested();
        }
    }

    protected abstract ItemFactory createEventsAdapter(PagedListView pagedlistview);

    protected abstract ItemFactory createUploadsAdapter(PagedListView pagedlistview);

    @Override
    public void onShow()
    {
        // The listener is added on show and removed on hide, so prefetch results refresh only a
        // layer that is shown.
        prefetchManager.addListener(this);
        shown = true;
        updateActionBar();
        refresh();
    }

    @Override
    public final void onPrefetchFinished()
    {
        refresh();
    }

    @Override
    public final void onHide()
    {
        prefetchManager.removeListener(this);
        shown = false;
        updateActionBar();
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        started = true;
        updateActionBar();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        started = false;
        updateActionBar();
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int position, long id)
    {
        // Positions other than 0 and 1 do nothing.
        switch (position)
        {
        default:
            return;

        case 0:
            showUploads();
            return;

        case 1:
            showEvents();
            break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
    }

    protected void showEvents()
    {
        // The list and its adapter are made once, on first use; later calls only change
        // visibility.
        if (eventsView == null)
        {
            eventsView = (PagedListView)rootView.findViewById(R.id.events);
            eventsAdapter = createEventsAdapter(eventsView);
        }
        eventsView.setVisibility(View.VISIBLE);
        // The other list may not have been created yet, hence the null check.
        if (uploadsView != null)
        {
            uploadsView.setVisibility(View.GONE);
        }
    }

    protected void showUploads()
    {
        if (uploadsView == null)
        {
            uploadsView = (PagedListView)rootView.findViewById(R.id.uploads);
            uploadsAdapter = createUploadsAdapter(uploadsView);
        }
        uploadsView.setVisibility(View.VISIBLE);
        if (eventsView != null)
        {
            eventsView.setVisibility(View.GONE);
        }
    }
}
