/*
 * Keeps the selected index in mCurrentItem and rebuilds its child rows from the adapter whenever
 * the index, the adapter or the row count changes. Touch moves become whole steps fed to
 * setCurrentItem, which clamps the index and calls the listeners. dispatchDraw draws the marker
 * lines over the rows afterwards.
 */
package com.solroro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solroro.widget.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a column of the visible items' views with the current item in the middle row,
 * marked by two lines, the others dimmed. Dragging up or down moves the current item one step per
 * row height and tells the changing listeners (old index, new index).
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter mAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem = 0;
    /**
     * Listeners are called in the order they were added; one added twice is called twice.
     */
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint mLinePaint = new Paint();
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        buildRows();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        // Keeps the index inside the new adapter's range. With an empty adapter, min gives -1 and
        // max brings it back to 0.
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, itemsCount() - 1));
        buildRows();
    }

    /**
     * Ignored while there is no adapter or it is empty; otherwise clamps to the items and tells the
     * changing listeners when the index moves.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        buildRows();
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /**
     * Old children are kept and handed back to the adapter by slot position, so a row's view can
     * be reused for a different item.
     */
    private void buildRows() {
        List<View> cached = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            cached.add(getChildAt(i));
        }
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // Centres the current item. With 5 rows and current item 0, first is -2, so rows 0 and 1
        // get empty items and row 2 shows item 0.
        int first = mCurrentItem - mVisibleItems / 2;
        for (int i = 0; i < mVisibleItems; i++) {
            int index = first + i;
            View old = i < cached.size() ? cached.get(i) : null;
            View row = index >= 0 && index < itemsCount()
                    ? mAdapter.getItem(index, old, this) : mAdapter.getEmptyItem(old, this);
            row.setAlpha(index == mCurrentItem ? 1f : 0.4f);
            // Height 0 with weight 1 makes every row share the height equally.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Child mVisibleItems / 2 is always the current item's row, because buildRows started at
        // mCurrentItem - mVisibleItems / 2.
        View middle = getChildAt(mVisibleItems / 2);
        if (middle != null) {
            canvas.drawLine(0, middle.getTop(), getWidth(), middle.getTop(), mLinePaint);
            canvas.drawLine(0, middle.getBottom(), getWidth(), middle.getBottom(), mLinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops scrolling parents from taking over the drag; returning true keeps the
                // following moves coming here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Before layout the rows have no height, so moves are ignored rather than divided
                // by zero.
                float rowHeight = getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
                if (rowHeight > 0) {
                    // Dragging up brings the following items into the middle.
                    int steps = (int) ((mLastY - event.getY()) / rowHeight);
                    if (steps != 0) {
                        // Only whole steps are used up. With 40 px rows, a 95 px drag up gives 2
                        // steps and leaves 15 px for the next move. Past either end setCurrentItem
                        // clamps, but the distance is still used up.
                        mLastY -= steps * rowHeight;
                        setCurrentItem(mCurrentItem + steps);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
