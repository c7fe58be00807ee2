package com.ixdavan.library.base;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over an in-memory list; subclasses supply getView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Never null: a null list from the constructor is replaced by an empty one.
	 */
	private final List<T> mData;

	public BaseAdapter(Context context) {
		this(context, null);
	}

	public BaseAdapter(Context context, ArrayList<T> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The caller's list is kept, not copied, so the caller's own changes show after
		// notifyDataSetChanged().
		mData = data == null ? new ArrayList<T>() : data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Null for a position outside the data (callers subtract header rows and check for null).
	 */
	@Override
	public T getItem(int position) {
		return position >= 0 && position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever rows are added or removed.
		return position;
	}

	public void clearData() {
		mData.clear();
		notifyDataSetChanged();
	}

	public void addAllData(List<T> data) {
		if (data != null) {
			mData.addAll(data);
		}
		// Notifies even when data is null.
		notifyDataSetChanged();
	}

	/**
	 * The live list: changes show after notifyDataSetChanged().
	 */
	public List<T> getData() {
		return mData;
	}
}
