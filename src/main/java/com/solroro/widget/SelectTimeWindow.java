/*
 * Popup picker for a date within the next seven days and an hour of the day. The constructor fills
 * two WheelViews, one with seven formatted dates from today and one with 24 hour labels, and hides
 * the third wheel. Change listeners store the chosen date and hour text, and the finish button
 * passes their concatenation, a date followed by an hour such as " 13时", to the Listener. The
 * choices live in fields, so they persist across showings of the same window.
 */
package com.solroro.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.base.Constants;
import com.solroro.util.DateUtils;
import com.solroro.widget.adapter.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectTimeWindow extends PopupWindow {

    private WheelView day;
    private WheelView hourWheel;
    private WheelView dateWheel;
    /**
     * These stay null until the matching wheel changes; finish fills them from index 0, while
     * cancel passes them as they are.
     */
    private String mTmpTime, mTmpDate;
    // 时间段
    private String[] mTimeDates, mTimes, mTimes2;
    private TextView mTvCancle, mTvFinish;
    private long newTime;

    public SelectTimeWindow(Context context, final Listener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conentView = inflater.inflate(R.layout.wheel_date_picker, null);
        // Despite their ids, the year wheel holds dates and the month wheel holds hours; the day
        // wheel is hidden below.
        dateWheel=(WheelView)conentView.findViewById(R.id.year) ;
        hourWheel=(WheelView)conentView.findViewById(R.id.month);
        day=(WheelView)conentView.findViewById(R.id.day);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    switch (v.getId()) {
                        case R.id.tv_cancle:
                            // Before any wheel moves, both parts are null and string concatenation
                            // yields "nullnull".
                            listener.cancle(SelectTimeWindow.this, mTmpDate + mTmpTime);
                            break;
                        case R.id.tv_finish:
                            // With no date change the first entry, today, is used; with no hour
                            // change the first entry, " 0时", is used rather than the current hour.
                            if (TextUtils.isEmpty(mTmpDate)) {
                                mTmpDate = mTimeDates[0].toString();
                            }
                            if (TextUtils.isEmpty(mTmpTime)) {
                                mTmpTime = mTimes[0].toString();
                            }

                            listener.select_finish(SelectTimeWindow.this, mTmpDate + mTmpTime);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        conentView.findViewById(R.id.tv_finish).setOnClickListener(click);
        conentView.findViewById(R.id.tv_cancle).setOnClickListener(click);
        day.setVisibility(View.GONE);
        SimpleDateFormat formatter;
        String str;
        long millis;
        Date curDate;
        /***********      获取年月日     ********************/
        {

            // 个数
            dateWheel.setVisibleItems(7);
            hourWheel.setVisibleItems(7);
            // 日期
            mTimeDates = new String[7]; // 天数
            for (int i = 0; i < 7; i++) {
                // Day i lies 86,400,000 times i ms ahead; this int product is at most 518,400,000
                // for i = 6, below the int limit, before being widened to long.
                long time = 1000 * 60 * 60 * (24 * i);
                formatter = new SimpleDateFormat("yyyy年MM月dd日");
                millis = System.currentTimeMillis() + time;
                // 时间戳
                curDate = new Date(millis);
                str = formatter.format(curDate); // 得到的是年月日
                mTimeDates[i] = str;
                // setCurrentItem is called with each index in turn, ending at 6 here and at 23 for
                // the hours below.
                dateWheel.setCurrentItem(i);
            }

            /***********      获取时间     ********************/
            // 小时
            formatter = new SimpleDateFormat("HH");
            millis = System.currentTimeMillis();
            // 时间戳
            curDate = new Date(millis);// 获取当前时间
            str = formatter.format(curDate); // 得到的是小时
            int newTimes = Integer.valueOf(str);
            mTimes = new String[24];
            for (int i = 0; i < mTimes.length; i++) {
                // Labels run from " 0时" to " 23时"; the leading space separates the hour from the
                // date when the two are joined.
                str = " " + String.valueOf(i) + "时";
                mTimes[i] = str;
                hourWheel.setCurrentItem(i);
            }

        }
        dateWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, mTimeDates));
        hourWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, mTimes));

        dateWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newTime is derived from the chosen date text by DateUtils.dateToStamps; date and
                // hour are stored independently, so either can change without the other.
                if (wheel == dateWheel) {
                    mTmpDate = mTimeDates[newValue].toString();
                    newTime = DateUtils.dateToStamps(mTmpDate);
                }
            }
        });
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel == hourWheel) {
                    mTmpTime = mTimes[newValue].toString();
                }
            }
        });
        // 设置弹出窗体的View
        setContentView(conentView);
        // 设置弹出窗体的宽
        setWidth(Constants.screenWidth);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // 实例化一个透明的ColorDrawable
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 显示或关闭popupWindow
     */
    public void showPopupWindow(View parent) {
        // Toggles like the other popups, shifting right by parent x plus parent height.
        if (!this.isShowing()) {
            float offsetX = parent.getX() + parent.getHeight();
            this.showAsDropDown(parent, (int) offsetX, 0);
        } else {
            this.dismiss();
        }
    }

    public interface Listener {
        void cancle(SelectTimeWindow window, String name);

        void select_finish(SelectTimeWindow window, String dateTime);

    }
}
