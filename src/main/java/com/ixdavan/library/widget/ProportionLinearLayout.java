/*
 * Measures a LinearLayout so that its size keeps a fixed width-to-height ratio read from XML
 * attributes. The constructors that take an AttributeSet load the two ratio numbers and which axis
 * drives. onMeasure then takes the size offered on that axis, derives the other axis from the
 * ratio, and passes both as exact specs to the normal LinearLayout measuring. When either ratio
 * number is not positive, measuring is left unchanged.
 */
package com.ixdavan.library.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixdavan.library.R;

/**
 * 允许设置长宽比例
 */
public class ProportionLinearLayout extends LinearLayout {

    private int mWidth = 0;
    private int mHeight = 0;
    private boolean isWidth = true;

    /**
     * Without attributes both ratio numbers stay 0, so onMeasure keeps plain LinearLayout
     * behaviour.
     */
    public ProportionLinearLayout(Context context) {
        super(context);
    }

    public ProportionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    @TargetApi(11)
    public ProportionLinearLayout(Context context, AttributeSet attrs, int defStyle) {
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
        // Both numbers must be positive, which also keeps the divisions below from dividing by
        // zero.
        if (mHeight > 0 && mWidth > 0) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

            int childWidthSize;
            int childHeightSize;
            if (isWidth) {
                childWidthSize = getMeasuredWidth();
                // Integer division truncates: width 1080 at 16:9 gives 1080 * 9 / 16 = 607.
                childHeightSize = childWidthSize * mHeight / mWidth;
            } else {
                childHeightSize = getMeasuredHeight();
                childWidthSize = childHeightSize * mWidth / mHeight;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
