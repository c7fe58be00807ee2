/*
 * Binds saved-address rows. Each CommonAddress fills a location line and a detail line, and every
 * row gets fixed edit and delete labels. The two listeners are shared by all rows, so each label
 * carries its row position under its own key id for the handler to read. Rows are inflated once
 * and reused through a ViewHolder kept as the row's tag.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.CommonAddress;
import com.ixdavan.library.base.BaseAdapter;

/**
 * 常用地址管理适配器
 */
public class MyAddressManageAdapter extends BaseAdapter<CommonAddress> {


    private View.OnClickListener mEditOnClick;
    private View.OnClickListener mDeleteOnClick;

    public MyAddressManageAdapter(Context context) {
        super(context);
    }

    /**
     * Sets the handler for the edit label of each address row.
     */
    public void setEditOnClick(View.OnClickListener click) {
        this.mEditOnClick = click;
    }

    /**
     * Shared by the delete label of every row. The tapped row's position is stored under del_index
     * on the clicked view.
     */
    public void setDeleteOnClick(View.OnClickListener click) {
        this.mDeleteOnClick = click;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CommonAddress mAddress = getItem(position);
        ViewHolder mViewHolder;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.my_address_manage_item, null);
            mViewHolder.mTvAddress = (TextView) view.findViewById(R.id.tv_address);

            mViewHolder.mTvEdit = (TextView) view.findViewById(R.id.tv_edit);

            mViewHolder.mTvDelete = (TextView) view.findViewById(R.id.tv_delete);

            mViewHolder.mTvAddressDetails = (TextView) view.findViewById( R.id.tv_details_address );
            view.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Both tags are rewritten on each bind so a reused row reports its current position. The
        // separate keys, pic_index and del_index, keep the two labels' positions apart.
        mViewHolder.mTvEdit.setTag(R.id.pic_index, position);
        mViewHolder.mTvDelete.setTag(R.id.del_index, position);


        // There is no null check here, so every item in the data set must be a non-null address.
        mViewHolder.mTvAddress.setText(mAddress.getLocation());
        mViewHolder.mTvEdit.setText("编辑");
        mViewHolder.mTvDelete.setText("删除");
        mViewHolder.mTvEdit.setOnClickListener(mEditOnClick);
        mViewHolder.mTvDelete.setOnClickListener(mDeleteOnClick);

        mViewHolder.mTvAddressDetails.setText( mAddress.getAddress() );
        return view;
    }

    private class ViewHolder {
        TextView mTvAddress;
        TextView mTvEdit;
        TextView mTvDelete;
        TextView mTvAddressDetails;
    }
}
