/*
 * Popup with two choices, one for adding goods and one for sales by their ids; the constructor
 * sets the labels, wires both rows to one click handler that calls the matching Listener method
 * with the window, and sizes the window to its content. showPopupWindow shows it under a parent,
 * or hides it if already showing.
 */
package com.solroro.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solroro.R;

public class SelectOptionWindow extends PopupWindow {

    public SelectOptionWindow(final Context context, final Listener listener, String textOne, String textTwo) {
        // 设置布局的参数
        View conentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_popup_select_option, null);
        // Labels are written to tv_one and tv_two, while clicks come from the ly_add_goods and
        // ly_sales rows.
        TextView mTvOne = (TextView) conentView.findViewById(R.id.tv_one);
        TextView mTvTwo = (TextView) conentView.findViewById(R.id.tv_two);
        mTvOne.setText(textOne);
        mTvTwo.setText(textTwo);
        // 设置按钮的点击事件
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped when no listener was given; any other view id falls to
                // default and does nothing.
                if (listener != null) {
                    switch (v.getId()) {
                        case R.id.ly_add_goods:
                            listener.add(SelectOptionWindow.this);
                            break;
                        case R.id.ly_sales:
                            listener.sales(SelectOptionWindow.this);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        conentView.findViewById(R.id.ly_add_goods).setOnClickListener(click);
        conentView.findViewById(R.id.ly_sales).setOnClickListener(click);

        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
        setFocusable(true);
        setOutsideTouchable(true);// 设置弹出窗体外部可点击
        update();
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 显示或关闭popupWindow
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // Horizontal offset is parent x plus parent height, truncated to int, e.g. 30.5 + 40
            // gives 70.
            float offsetX = parent.getX() + parent.getHeight();
            this.showAsDropDown(parent, (int) offsetX, 0);
        } else {
            this.dismiss();
        }
    }

    public interface Listener {
        void add(SelectOptionWindow window);
        void sales(SelectOptionWindow window);
    }
}
