/*
 * Listens to a RecyclerView's scrolling and asks a callback for the next page once the last item
 * comes into view. onScrolled compares the visible child count plus the first visible position
 * against the adapter's item count; at the end it sets a loading flag, bumps the page number and
 * calls loadMoreItems. The flag blocks further requests until the caller clears it through
 * setLoading or resetLoading, and setLastPage(true) stops paging altogether.
 */
package com.zalrefen.android.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewScrollPagination extends RecyclerView.OnScrollListener {

    // Pagination Settings
    public static final int PAGE_SIZE = 5;
    /**
     * While true, onScrolled requests nothing, so each page is asked for once until the caller
     * resets this flag.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Starts at 1 and is incremented before the callback, so the first request asks for page 2.
     */
    private int currentPage = 1;
    // Layout Manager
    LinearLayoutManager layoutManager;

    private ScrollPagerInterface scrollPagerInterface;


    RecyclerViewScrollPagination(LinearLayoutManager layoutManager, ScrollPagerInterface scrollPagerInterface) {
        this.layoutManager = layoutManager;
        this.scrollPagerInterface = scrollPagerInterface;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Both flags are checked before any layout query, so scrolling during a load or after the
        // last page costs nothing.
        if (!isLoading && !isLastPage) {

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // Trace: 5 children visible, first at position 15, 20 items in total gives 20 >= 20,
            // so a load starts. A position of -1, reported with no visible item, and lists shorter
            // than PAGE_SIZE never trigger it.
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            // Load More Items ?
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= PAGE_SIZE) {

                // Set Flag
                isLoading = true;
                // Incremented before loadMoreItems so the callback receives the page it must
                // fetch; resetLoading can set it back if the load fails.
                currentPage += 1;
                scrollPagerInterface.loadMoreItems(currentPage);
            }
        }
    }


    /**
     * Restores all three fields in one call, for example after a refresh or a failed request.
     */
    public void resetLoading(boolean isLoading, boolean isLastPage, int currentPage) {
        this.setLoading(isLoading);
        this.setCurrentPage(currentPage);
        this.setLastPage(isLastPage);
    }



    // Set Loading
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    // Set LastPage
    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    // Set CurrentPage
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }


    // Get Loading State
    public boolean isLoading() {
        return isLoading;
    }

    // Get LastPage State
    public boolean isLastPage() {
        return isLastPage;
    }

    // Get CurrentPage
    public int getCurrentPage() {
        return currentPage;
    }

    public  interface ScrollPagerInterface {
        void loadMoreItems(int page);
    }
}
