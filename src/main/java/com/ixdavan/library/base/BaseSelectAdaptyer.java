/*
 * Adds multi-select state on top of BaseAdapter by keeping a set of selected positions rather than
 * items. setEdit switches mode and clears that set, doSelected toggles one position, selectAll
 * fills it from getCount, and getSelectedObjects maps each stored position back to an item through
 * getItem.
 */
package com.ixdavan.library.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BaseSelectAdaptyer<T> extends BaseAdapter<T>{
	protected boolean isEdit = false;
	protected Set<Integer> mSelected = new HashSet<Integer>();

	public BaseSelectAdaptyer(Context context, ArrayList<T> data) {
		super(context, data);
	}
	
	public BaseSelectAdaptyer(Context context) {
		this(context, null);
	}
	
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		mSelected.clear();
	}
	
	public boolean getEdit() {
		return isEdit;
	}
	
	public boolean doSelected(int position) {
		boolean selected;
		if (mSelected.contains(position)) {
			// Set has only remove(Object), so the int is boxed and the matching entry is removed;
			// it is not treated as an index.
			mSelected.remove(position);
			selected = false;
		} else {
			mSelected.add(position);
			selected = true;
		}
		return selected;
	}
	
	public boolean isSelect(int position) {
		return mSelected.contains(position);
	}
	
	public List<T> getSelectedObjects() {
		List<T> mSelectedList = new ArrayList<T>();
		// HashSet order is not position order, so the returned list need not be sorted by
		// position.
		Iterator<Integer> it = mSelected.iterator();
		while(it.hasNext()) {
			int posi = it.next();
			mSelectedList.add(getItem(posi));
		}
		return mSelectedList;
	}
	
	public int getSelectNum() {
		return mSelected.size();
	}

	/**
	 * True adds every position from 0 to getCount()-1, and false clears the set.
	 */
	public void selectAll(boolean isSelected) {
		if (isSelected) {
			for (int i = 0; i < getCount(); i++) {
				mSelected.add(i);
			}
		} else {
			mSelected.clear();
		}
	}
}
