/*
 * Builds the three string arrays once in the constructor, ties each wheel to one array and one
 * index field, and reads those index fields back when 完成 is tapped. One shared change listener
 * tells the wheels apart by view id, and one click listener does the same for finish and cancel.
 * Closing the popup is left to the Listener, which is handed the popup itself.
 */
package com.solroro.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solroro.R;
import com.solroro.widget.OnWheelChangedListener;
import com.solroro.widget.WheelView;
import com.solroro.widget.adapter.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Popup with three wheels: a day (today and the next 29), an hour and a minute (in tens). 完成
 * hands the listener the picked time as "yyyy-MM-dd HH:mm:00", the server's time format.
 * The wheels start at today, the next full hour.
 */
public class ShowTimePopuwindow extends PopupWindow {
	private final String[] mDays = new String[30];
	private final String[] mHours = new String[24];
	private final String[] mMinutes = new String[6];
	/**
	 * Selected indexes into the three arrays: the wheels write them and 完成 reads them. mDay and
	 * mMinute start at 0, which is today and 00.
	 */
	private int mDay, mHour, mMinute;

	public ShowTimePopuwindow(Context context, final Listener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.wheel_date_picker, null);
		Calendar calendar = Calendar.getInstance();
		// Clamped so that at 23:xx the hour wheel stays on 23 instead of moving to the next day;
		// at 14:37 it starts on 15.
		mHour = Math.min(calendar.get(Calendar.HOUR_OF_DAY) + 1, 23);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// Each pass formats the calendar and then moves it one day, so month and year ends roll
		// over correctly across the 30 entries.
		for (int i = 0; i < mDays.length; i++) {
			mDays[i] = format.format(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		for (int i = 0; i < mHours.length; i++) {
			mHours[i] = String.format(Locale.CHINA, "%02d", i);
		}
		for (int i = 0; i < mMinutes.length; i++) {
			mMinutes[i] = String.format(Locale.CHINA, "%02d", i * 10);
		}
		OnWheelChangedListener changed = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The layout's year wheel carries the days, month the hours and day the minutes.
				if (wheel.getId() == R.id.year) {
					mDay = newValue;
				} else if (wheel.getId() == R.id.month) {
					mHour = newValue;
				} else {
					mMinute = newValue;
				}
			}
		};
		// initWheel adds the listener after setCurrentItem, so setting the start positions fires
		// no onChanged and the fields keep their values.
		initWheel(context, view, R.id.year, mDays, mDay, changed);
		initWheel(context, view, R.id.month, mHours, mHour, changed);
		initWheel(context, view, R.id.day, mMinutes, mMinute, changed);

		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.tv_finish) {
					// Indexes 0, 15 and 3 give today's date followed by " 15:30:00".
					listener.finish(ShowTimePopuwindow.this, mDays[mDay] + " " + mHours[mHour] + ":" + mMinutes[mMinute] + ":00");
				} else {
					listener.cancle(ShowTimePopuwindow.this);
				}
			}
		};
		view.findViewById(R.id.tv_finish).setOnClickListener(click);
		view.findViewById(R.id.tv_cancle).setOnClickListener(click);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is needed for outside touches to close the popup.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	private static void initWheel(Context context, View parent, int id, String[] items, int current, OnWheelChangedListener l) {
		WheelView wheel = (WheelView) parent.findViewById(id);
		wheel.setVisibility(View.VISIBLE);
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, items));
		wheel.setCurrentItem(current);
		wheel.addChangingListener(l);
	}

	public interface Listener {
		void finish(ShowTimePopuwindow popuwindow, String time);

		void cancle(ShowTimePopuwindow popuwindow);
	}
}
