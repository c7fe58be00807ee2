/*
 * Holds a centred spinner and a centred error text. setStatus switches which of them, the whole
 * view and the linked content view are visible. The status is kept in mStatus so that the click
 * handler and setHidenOtherView can read it.
 */
package com.solroro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Placeholder over content that is still loading: a spinner while loading, a retry text after an
 * error (tapping it calls the OnTapListener), and nothing once the data shows. The view given to
 * setHidenOtherView is visible only in the showData state.
 */
public class DefaultView extends FrameLayout {

    public enum Status {
        loading, error, showData
    }

    public interface OnTapListener {
        void onTapAction();
    }

    private final ProgressBar mProgress;
    private final TextView mErrorText;
    private View mOtherView;
    private OnTapListener mListener;
    private Status mStatus = Status.loading;

    public DefaultView(Context context) {
        this(context, null);
    }

    public DefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mErrorText = new TextView(context);
        mErrorText.setText("加载失败，点击重试");
        addView(mErrorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only in the error state and only when a listener is set. In showData
                // the view is GONE and gets no taps.
                if (mStatus == Status.error && mListener != null) {
                    mListener.onTapAction();
                }
            }
        });
        // Applied here so the error text starts hidden and only the spinner shows.
        setStatus(Status.loading);
    }

    public void setStatus(Status status) {
        mStatus = status;
        // showData hides the whole placeholder, so it takes no space over the content.
        setVisibility(status == Status.showData ? GONE : VISIBLE);
        mProgress.setVisibility(status == Status.loading ? VISIBLE : GONE);
        mErrorText.setVisibility(status == Status.error ? VISIBLE : GONE);
        if (mOtherView != null) {
            mOtherView.setVisibility(status == Status.showData ? VISIBLE : GONE);
        }
    }

    public void setHidenOtherView(View view) {
        mOtherView = view;
        // Reapplies the current state so that a view linked after setStatus gets the right
        // visibility at once.
        setStatus(mStatus);
    }

    public void setListener(OnTapListener listener) {
        mListener = listener;
    }
}
