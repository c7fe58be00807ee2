/*
 * A verification-code button that, once clicked, disables itself and counts down each second,
 * showing the remaining seconds plus a suffix, then re-enables with its idle text. A Timer thread
 * fires every second and posts to a Handler, which updates the text and the counter on the thread
 * that created the button. onDestroy writes the remaining time and the save moment into the shared
 * App.map; onCreate reads that back, clears it and resumes any countdown still running.
 */
package com.solroro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.solroro.ui.App;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MyCodeButton extends Button implements View.OnClickListener {

    /**
     * 倒数60s
     */
    private long lenght = 60 * 1000;
    private String textafter = "s";
    private String textbefore = "获取验证码";
    private OnClickListener mOnclickListener;
    private Timer timer;
    private TimerTask timerTask;
    private long time;
    private final String TIME = "time";
    private final String CTIME = "ctime";
    Map<String, Long> map = new HashMap<String, Long>();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Each message shows time, then removes one second: with 60000 ms the text reads "60s"
        // from onClick, again from the first tick at delay zero, and the button re-enables after
        // the tick that shows "0s" drops time to -1000.
        public void handleMessage(android.os.Message msg) {
            MyCodeButton.this.setText(time / 1000 + textafter);
            time -= 1000;
            if (time < 0) {
                MyCodeButton.this.setEnabled(true);
                MyCodeButton.this.setText(textbefore);
                clearTimer();
            }
        };
    };

    public MyCodeButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public MyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void initTimer() {
        // A cancelled Timer cannot be scheduled again, so every start builds a new Timer and task
        // and resets time from lenght.
        time = lenght;
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                Log.e("wmm", "" + (time / 1000));
                handler.sendEmptyMessage(1);
            }
        };

    }

    /**
     * 关闭
     */
    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * 只有按钮自身作为真正的点击监听，其他监听保存后在点击时回调
     */
    public void setOnClickListener(OnClickListener l) {
        // The constructors pass the button itself, the only listener given to the view; any other
        // listener is stored, replacing the previous one, and is called from onClick before the
        // countdown starts.
        if (l instanceof MyCodeButton) {
            super.setOnClickListener(l);
        } else {
            this.mOnclickListener = l;
        }

    }

    @Override
    public void onClick(View v) {
        if (mOnclickListener != null) {
            mOnclickListener.onClick(v);
        }
        initTimer();
        this.setText(time / 1000 + textafter);
        this.setEnabled(false);
        timer.schedule(timerTask, 0, 1000);
    }

    public void onDestroy() {
        if (App.map == null) {
            App.map = new HashMap<String, Long>();
        }
        App.map.put(TIME, time);
        App.map.put(CTIME, System.currentTimeMillis());
        clearTimer();
        Log.e("wmm", "onDestroy");
    }

    public void onCreate(Bundle bundle) {
        Log.e("wmm", App.map + "");
        if (App.map != null && App.map.size() > 0) {
            // This is the negated remaining time: with 40000 ms saved and 15000 ms passed it is
            // -25000, so the countdown resumes at 25 s; a positive value means it already ran out
            // and nothing restarts.
            long time = System.currentTimeMillis() - App.map.get(CTIME) - App.map.get(TIME);
            App.map.clear();
            if (time <= 0) {
                initTimer();
                this.time = Math.abs(time);
                timer.schedule(timerTask, 0, 1000);
                this.setText(this.time / 1000 + textafter);
                this.setEnabled(false);
            }
        }

    }

    public MyCodeButton setTextAfter(String text) {
        this.textafter = text;
        return this;
    }

    public MyCodeButton setTextBefore(String text) {
        this.textbefore = text;
        this.setText(textbefore);
        return this;
    }

    public MyCodeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

}
