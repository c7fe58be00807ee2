package com.ixdavan.library.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Select adapter whose rows are inflated from getItemResource and bound through a ViewHolder that
 * caches the row's findViewById lookups.
 */
public abstract class BaseSimpleSelectAdapter<T> extends BaseSelectAdaptyer<T> {

	public BaseSimpleSelectAdapter(Context context) {
		super(context);
	}

	public abstract int getItemResource(int viewType);

	public abstract View getItemView(int position, View convertView, ViewHolder holder);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is kept under the layout's resource id as tag key, so subclasses remain free
		// to use the plain tag of any view in the row, the root included.
		int res = getItemResource(getItemViewType(position));
		// Without a holder under this key, the recycled row came from another layout, so a new row
		// is inflated instead.
		ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag(res);
		if (holder == null) {
			// attachToRoot is false because the list adds the row itself; the parent only supplies
			// layout params.
			convertView = mInflater.inflate(res, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(res, holder);
		}
		return getItemView(position, convertView, holder);
	}

	public static class ViewHolder {
		private final View mRoot;
		private final SparseArray<View> mViews = new SparseArray<View>();

		public ViewHolder(View root) {
			mRoot = root;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int id) {
			// A null result is stored but reads back as absent, so an id missing from the row is
			// looked up on every call.
			View view = mViews.get(id);
			if (view == null) {
				view = mRoot.findViewById(id);
				mViews.put(id, view);
			}
			// The cast is unchecked, so a wrong V fails with ClassCastException at the caller.
			return (V) view;
		}
	}
}
