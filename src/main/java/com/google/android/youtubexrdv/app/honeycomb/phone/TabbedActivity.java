package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.R;

/**
 * A screen of pages under a row of tabs. Its layout holds R.id.tabs, whose children are the tabs,
 * and R.id.pages, whose children are the pages' views in the same order. One page shows at a time.
 */
public abstract class TabbedActivity extends YouTubeActivity implements View.OnClickListener {
    private ViewGroup tabs;
    private ViewGroup pageContainer;
    private TabPage[] pages;
    private int currentPageIndex;

    /** Makes the page at index; getCurrentPageIndex is that index meanwhile. */
    protected abstract TabPage createPage(int index);

    /** Shows the layout and makes its pages, then shows the first. */
    protected final void createPages(int layoutRes) {
        setContentView(layoutRes);
        tabs = (ViewGroup) findViewById(R.id.tabs);
        pageContainer = (ViewGroup) findViewById(R.id.pages);
        pages = new TabPage[pageContainer.getChildCount()];
        for (currentPageIndex = 0; currentPageIndex < pages.length; currentPageIndex++) {
            pages[currentPageIndex] = createPage(currentPageIndex);
            tabs.getChildAt(currentPageIndex).setOnClickListener(this);
        }
        currentPageIndex = 0;
        showPage(0);
    }

    public final ViewGroup getPageContainer() {
        return pageContainer;
    }

    public final int getCurrentPageIndex() {
        return currentPageIndex;
    }

    /** Stops the page shown and starts and shows the one at index. */
    public final void showPage(int index) {
        pages[currentPageIndex].stop();
        currentPageIndex = index;
        for (int i = 0; i < pages.length; i++) {
            pageContainer.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
            tabs.getChildAt(i).setSelected(i == index);
        }
        pages[index].start();
        pages[index].onShow();
    }

    @Override
    public final void onClick(View tab) {
        showPage(tabs.indexOfChild(tab));
    }
}
