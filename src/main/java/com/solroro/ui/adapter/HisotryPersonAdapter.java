/*
 * Binds each UsualPerson in the adapter's data to a row showing its name and mobile number. A new
 * row is inflated and its two TextViews are looked up once, then kept in a ViewHolder stored as
 * the row's tag; a recycled row only has its texts replaced.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.UsualPerson;
import com.ixdavan.library.base.BaseAdapter;

/**
 * 类描述：历史联系人适配器（姓名、手机号）
 */
public class HisotryPersonAdapter extends BaseAdapter<UsualPerson> {

    public HisotryPersonAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        UsualPerson person = getItem(position);
        // A recycled row already carries its holder in the tag, so only a new row is inflated and
        // searched for its views.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_history_person_item, null);
            vh.mTvName = (TextView) convertView.findViewById(R.id.tv_person_name);
            vh.mTvPhone = (TextView) convertView.findViewById(R.id.tv_person_phone);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.mTvName.setText(person.getName());
        vh.mTvPhone.setText(person.getMobile());
        return convertView;
    }

    /**
     * One per inflated row, reached later through the row's tag.
     */
    private class ViewHolder {
        TextView mTvName, mTvPhone;
    }
}
