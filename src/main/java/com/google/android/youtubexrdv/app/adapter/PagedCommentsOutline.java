package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.outline.AdapterOutline;
import com.google.android.youtubexrdv.core.outline.OutlineConfig;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.ui.PagedListController;

/**
 * The rows of paged feeds, placed in an outline. A PagedListController loads the pages of its
 * requests; of the rows loaded, firstPageSize show first, then pageSize more on each loadMore, up
 * to maxSize, and a loadMore past the loaded rows loads the next page. The listener hears how
 * loading stands. The tag is not used.
 */
public class PagedCommentsOutline extends AdapterOutline implements ListPresenter {
    private final PagingAdapter pager;
    private final ItemFactory items;
    private final PagedListController controller;
    private final int maxSize;
    private PagedOutlineListener listener;
    /** Whether the server has a page after the last one loaded. */
    private boolean morePages;

    public PagedCommentsOutline(Activity activity, int layoutRes, ItemRenderer renderer,
            ArtistTapeLoader loader, AccountSettings accountSettings, int pageSize, int maxSize,
            int firstPageSize, OutlineConfig tag) {
        super(new PagingAdapter(new ListAdapter(activity, layoutRes, renderer), pageSize, maxSize,
                firstPageSize), false);
        this.pager = (PagingAdapter) getAdapter();
        this.items = pager.getWrappedAdapter();
        this.maxSize = maxSize;
        this.controller = new PagedListController(activity, this, items, loader, accountSettings) {
            @Override
            public void load(GDataRequest... requests) {
                morePages = false;
                pager.reset();
                super.load(requests);
            }

            @Override
            public void onResponse(GDataRequest request, Page page) {
                morePages = page.nextUri != null;
                super.onResponse(request, page);
            }
        };
    }

    /** The loader of the rows, which a section may drive itself. */
    public PagedListController getController() {
        return controller;
    }

    public void setListener(PagedOutlineListener listener) {
        this.listener = listener;
    }

    public void load(GDataRequest... requests) {
        controller.load(requests);
    }

    public void clear() {
        controller.clear();
    }

    public void retry() {
        controller.retry();
    }

    /** Shows pageSize more rows, loading the next page when the loaded ones run out. */
    public void loadMore() {
        boolean loadPage = !pager.hasNextPage();
        pager.nextPage();
        if (loadPage) {
            controller.loadMore();
        } else {
            hideStatus();
        }
    }

    public void insert(int index, Object item) {
        items.insert(index, item);
        hideStatus();
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
    }

    @Override
    public void setController(PagedListController controller) {
    }

    @Override
    public void showLoading() {
        listener.onLoading();
    }

    @Override
    public void showEmpty() {
        listener.onEmpty();
    }

    @Override
    public void showStatusMessage(String message) {
        listener.onLoadError(message, false);
    }

    @Override
    public void showError(String message, boolean retry) {
        listener.onLoadError(message, retry);
    }

    /** Loading stopped: tells whether rows show, and whether more can. */
    @Override
    public void hideStatus() {
        if (items.getCount() == 0) {
            listener.onCleared();
        } else if (pager.hasNextPage() || morePages && pager.getCount() < maxSize) {
            listener.onMoreAvailable();
        } else {
            listener.onLoaded();
        }
    }
}
