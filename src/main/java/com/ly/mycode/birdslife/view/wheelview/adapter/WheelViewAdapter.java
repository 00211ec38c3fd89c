package com.ly.mycode.birdslife.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View will apply layout parameters using the layout parameters provided by the adapter.
     *
     * @param index index of the view we are making
     * @param cachedView recycled view to populate. Will be set if a recycled view is
     *                   available. Otherwise will be null
     * @param parent parent view that contain view we are making
     * @return the view that is "inflated" in the parent structure and populated
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Get empty item view. The adapter should provide empty view that will be used in
     * case when cycling is not enabled and number of items in wheel is less than requested.
     *
     * @param cachedView recycled view to populate, or null
     * @param parent parent view that contain view we are making
     * @return the empty view
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * Get count of items that can be returned from this adapter.
     *
     * @return count of items. Should be at least 0
     */
    int getItemsCount();
}
