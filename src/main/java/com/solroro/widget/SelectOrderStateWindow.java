/*
 * Popup filter for order states with four entries (all, waiting for comment, finished, cancelled
 * by id). One click handler maps each entry's id to its Listener method and passes the window
 * along, leaving dismissal to the caller. The window spans Constants.screenWidth and the full
 * parent height, and shows as a drop-down below a parent or hides if already open.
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
import com.solroro.base.Constants;

public class SelectOrderStateWindow extends PopupWindow {

    public SelectOrderStateWindow(final Context context, final Listener listener, String value) {
        // 设置布局的参数
        View conentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.orders_states, null);
        // Only the last entry's label comes from the caller; the other three keep their layout
        // text.
        TextView mTvLast = (TextView) conentView.findViewById(R.id.state_cancle);
        mTvLast.setText(value);
        // 设置按钮的点击事件
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    switch (v.getId()) {
                        case R.id.state_all:
                            listener.all(SelectOrderStateWindow.this);
                            break;
                        case R.id.state_waiting_comment:
                            listener.waiting(SelectOrderStateWindow.this);
                            break;
                        case R.id.state_finish:
                            listener.hadfinish(SelectOrderStateWindow.this);
                            break;
                        case R.id.state_cancle:
                            listener.hadcancle(SelectOrderStateWindow.this);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        // All four entries share one handler; an id reaches the listener only if its view is wired
        // here and the switch names it.
        conentView.findViewById(R.id.state_all).setOnClickListener(click);
        conentView.findViewById(R.id.state_waiting_comment).setOnClickListener(click);
        conentView.findViewById(R.id.state_finish).setOnClickListener(click);
        conentView.findViewById(R.id.state_cancle).setOnClickListener(click);

        setContentView(conentView);
        // The width is read once here, so later changes to the shared constant do not resize this
        // window.
        setWidth(Constants.screenWidth);// 设置弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的高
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
            // Same toggle as the other popups: the x offset is parent x plus parent height, and y
            // is zero.
            float offsetX = parent.getX() + parent.getHeight();
            this.showAsDropDown(parent, (int) offsetX, 0);
        } else {
            this.dismiss();
        }
    }

    public interface Listener {
        void all(SelectOrderStateWindow window);
        void waiting(SelectOrderStateWindow window);
        void hadfinish(SelectOrderStateWindow window);
        void hadcancle(SelectOrderStateWindow window);
    }
}
