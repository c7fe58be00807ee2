/*
 * Measures a RelativeLayout to a fixed width-to-height ratio, using the same attribute loading and
 * measuring steps as the linear variant, and adds a setter for changing the ratio at runtime.
 * Attributes fill the two ratio numbers and the driving-axis flag. onMeasure reads them on every
 * pass, so a setter call only shows after the layout pass it requests.
 */
package com.ixdavan.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixdavan.library.R;

/**
 * 允许设置长宽比例
 */
public class ProportionRelativeLayout extends RelativeLayout {

    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * True makes width the driving axis and height the derived one; false does the reverse.
     */
    private boolean isWidth = true;

    public ProportionRelativeLayout(Context context) {
        super(context);
    }

    public ProportionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public ProportionRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ProportionRelativeLayout);
        mHeight = mTypedArray.getInt(R.styleable.ProportionRelativeLayout_proportion_height, 0);
        mWidth = mTypedArray.getInt(R.styleable.ProportionRelativeLayout_proportion_width, 0);
        isWidth = mTypedArray.getBoolean(R.styleable.ProportionRelativeLayout_proportion_is_width, true);
        mTypedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeight > 0 && mWidth > 0) {
            // getDefaultSize returns the offered size for AT_MOST and EXACTLY specs but 0 for
            // UNSPECIFIED, so an unbounded driving axis yields a 0x0 result.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

            int childWidthSize;
            int childHeightSize;
            if (isWidth) {
                childWidthSize = getMeasuredWidth();
                childHeightSize = childWidthSize * mHeight / mWidth;
            } else {
                childHeightSize = getMeasuredHeight();
                // With height driving, height 600 at ratio 4:3 gives width 600 * 4 / 3 = 800.
                childWidthSize = childHeightSize * mWidth / mHeight;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        }

        // Gets the original specs when ratio measuring is off.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置宽高比例，任一值不大于0时不按比例测量
     *
     * @param width
     * @param height
     */
    public void setProportionSize(int width, int height) {
        // New values take effect on the next measure pass, which this method requests.
        mWidth = width;
        // The driving-axis flag is not changed here; it keeps its XML value, or true.
        mHeight = height;
        requestLayout();
    }
}
