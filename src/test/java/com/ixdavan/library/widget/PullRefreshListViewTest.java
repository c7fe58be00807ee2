/*
 * Drives PullRefreshListView with three rows and a listener that only counts calls. It checks
 * three things. The header row is shown by triggerRefresh and hidden by onRefreshComplete. A
 * pull-down must be allowed and long enough. Load-more on an idle scroll must be allowed and fires
 * once until onLoadMoreComplete.
 */
package com.ixdavan.library.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshListViewTest {
    private PullRefreshListView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        list = new PullRefreshListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("a", "b", "c"))));
        list.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {
            @Override
            public void onListViewRefresh() {
                refreshes++;
            }

            @Override
            public void onListViewLoadMore() {
                loads++;
            }
        });
        // Laid out 480 by 2000 px so the short list fits on screen, with its first and last rows
        // both in view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private View header() {
        // The list's adapter wraps the given one, so row 0 is a container whose first child is the
        // header.
        return ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
    }

    @Test
    public void headerIsRowZeroAndTriggerRefreshShowsItAndAsks() {
        // The header takes position 0, so the first data item is at position 1.
        assertEquals("a", list.getItemAtPosition(1));
        assertEquals(View.GONE, header().getVisibility());

        list.triggerRefresh(true);
        assertEquals(1, refreshes);
        assertEquals(View.VISIBLE, header().getVisibility());

        list.onRefreshComplete(null);
        assertEquals(View.GONE, header().getVisibility());
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down, one move and up at x 100, 50 ms apart, so the gesture is a single jump from fromY
        // to toY.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullDownRefreshesOnlyWhenAllowedAndFarEnough() {
        // Refresh is off by default, so even a 390 px pull does nothing.
        drag(10, 400);
        assertEquals(0, refreshes);

        list.setCanRefresh(true);
        // A 10 px pull is too short to refresh.
        drag(10, 20);
        assertEquals(0, refreshes);
        drag(10, 400);
        assertEquals(1, refreshes);
    }

    @Test
    public void lastRowAsksForMoreOncePerPageAndOnlyWhenAllowed() {
        list.onScrollStateChanged(list, PullRefreshListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads);

        list.setCanLoadMore(true);
        list.onScrollStateChanged(list, PullRefreshListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second idle event asks for nothing while the first load is still open.
        list.onScrollStateChanged(list, PullRefreshListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads);

        list.onLoadMoreComplete();
        list.onScrollStateChanged(list, PullRefreshListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
    }
}
