package com.solroro.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter supplying item views to a wheel, with view reuse through cachedView.
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * @param index the item index
	 * @param cachedView the cached view
	 * @param parent parent ViewGroup which owns the View
	 * @return the wheel item view
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Return an empty item view
	 * @param cachedView the cached view
	 * @param parent parent ViewGroup which owns the View
	 * @return an empty view
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * register the adapter data set observer
	 * @param observer the data set observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister the adapter data set observer
	 * @param observer the data set observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
