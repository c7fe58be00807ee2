/*
 * Popup offering two order actions: the constructor inflates the layout, writes the two given
 * labels, and routes clicks on the two rows to the caller's Listener, passing the window so the
 * caller can dismiss it. The window does not close itself after a choice. showPopupWindow toggles
 * it below a parent view.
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

public class OrderSelectOptionWindow extends PopupWindow {

    public OrderSelectOptionWindow(final Context context, final Listener listener, String textOne, String textTwo) {
        // 设置布局的参数
        View conentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.order_view_popup_select_option, null);
        TextView mTvOne = (TextView) conentView.findViewById(R.id.tv_cancel);
        TextView mTvTwo = (TextView) conentView.findViewById(R.id.tv_update_price);
        // Labels go on the inner text views, while clicks are caught by the ly_cancle and
        // ly_update_price rows around them.
        mTvOne.setText(textOne);
        mTvTwo.setText(textTwo);
        // 设置按钮的点击事件
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the rows still take clicks but nothing happens.
                if (listener != null) {
                    switch (v.getId()) {
                        case R.id.ly_cancle:
                            listener.cancleOrder(OrderSelectOptionWindow.this);
                            break;
                        case R.id.ly_update_price:
                            listener.updatePrice(OrderSelectOptionWindow.this);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        conentView.findViewById(R.id.ly_cancle).setOnClickListener(click);
        conentView.findViewById(R.id.ly_update_price).setOnClickListener(click);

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
            // The x offset is the parent's left position plus its height, e.g. x 20 and height 48
            // give a 68 px shift to the right; the y offset is zero.
            float offsetX = parent.getX() + parent.getHeight();
            this.showAsDropDown(parent, (int) offsetX, 0);
        } else {
            this.dismiss();
        }
    }

    public interface Listener {
        void cancleOrder(OrderSelectOptionWindow window);
        void updatePrice(OrderSelectOptionWindow window);
    }
}
