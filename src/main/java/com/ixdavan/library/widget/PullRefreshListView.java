package com.ixdavan.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more.
 * Row 0 is always the refresh header (added here, before any header of the caller), so item
 * positions from click listeners are one past the adapter's. Dragging down from the top further
 * than PULL_DP and letting go refreshes; while load-more is on, a footer row is shown and the
 * next page is asked for when the user scrolls to the last row or taps that footer.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * In dp. At density 2.0 this is 120 px.
     */
    private static final int PULL_DP = 60;

    private final TextView mHeader;
    private final TextView mFooter;
    private final float mPullDistance;
    private PullRefreshListener mListener;
    private boolean mCanRefresh;
    private boolean mCanLoadMore;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY = -1;
    private int mScrollState = SCROLL_STATE_IDLE;

    public PullRefreshListView(Context context) {
        this(context, null);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = PULL_DP * context.getResources().getDisplayMetrics().density;
        // Header and footer rows are wrapped so that hiding the text leaves a row of zero height.
        mHeader = newRow(context);
        // Not selectable, and it takes position 0.
        addHeaderView(wrap(context, mHeader), null, false);
        mFooter = newRow(context);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // Not selectable through the list; its own click listener asks for the next page.
        addFooterView(wrap(context, mFooter), null, false);
        updateFooter();
        // This takes the list's only scroll listener slot, so a caller's setOnScrollListener would
        // replace it and stop load-more on scroll.
        super.setOnScrollListener(this);
    }

    private static TextView newRow(Context context) {
        TextView tv = new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(GONE);
        return tv;
    }

    private static View wrap(Context context, TextView row) {
        LinearLayout box = new LinearLayout(context);
        box.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return box;
    }

    public void setPullRefreshListener(PullRefreshListener listener) {
        mListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        updateFooter();
    }

    /**
     * Starts a refresh as if the user had pulled: shows the header when showHeader, then asks the
     * listener for data. Ends with onRefreshComplete.
     */
    public void triggerRefresh(boolean showHeader) {
        // Set before the listener runs. Until onRefreshComplete it blocks load-more and stops pull
        // tracking.
        mRefreshing = true;
        if (showHeader) {
            showHeader("正在刷新...");
        }
        if (mListener != null) {
            mListener.onListViewRefresh();
        }
    }

    /**
     * Ends a refresh and hides the header. The label would be shown in place of the header text;
     * every caller passes null, and the header is hidden either way.
     */
    public void onRefreshComplete(String label) {
        // The label is not used.
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    public void onLoadMoreComplete() {
        mLoadingMore = false;
        updateFooter();
    }

    private void showHeader(String text) {
        mHeader.setText(text);
        mHeader.setVisibility(VISIBLE);
    }

    private void updateFooter() {
        mFooter.setText(mLoadingMore ? "正在加载..." : "加载更多");
        // The footer stays shown while a load runs, even if load-more was switched off meanwhile.
        mFooter.setVisibility(mCanLoadMore || mLoadingMore ? VISIBLE : GONE);
    }

    private void loadMore() {
        // One load at a time, and none during a refresh. mLoadingMore is cleared only by
        // onLoadMoreComplete, so without that call paging stops.
        if (!mCanLoadMore || mLoadingMore || mRefreshing || mListener == null) {
            return;
        }
        mLoadingMore = true;
        updateFooter();
        mListener.onListViewLoadMore();
    }

    private boolean atTop() {
        // True when the header row is first and its top is not above the list padding. An empty
        // list counts as at top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracked here rather than in onTouchEvent so that drags starting on clickable rows count.
        if (mCanRefresh && !mRefreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // -1 means no pull is being tracked. A press away from the top starts none.
                    mDownY = atTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that began lower starts tracking once the list reaches the top,
                    // measured from there.
                    if (mDownY < 0 && atTop()) {
                        mDownY = ev.getY();
                    }
                    if (mDownY >= 0) {
                        float dy = ev.getY() - mDownY;
                        if (dy > 0 && atTop()) {
                            // At density 2.0, a pull of 130 px is past 120 px, so the release text
                            // shows.
                            showHeader(dy > mPullDistance ? "松开刷新" : "下拉刷新");
                        } else {
                            mHeader.setVisibility(GONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDownY >= 0 && ev.getActionMasked() == MotionEvent.ACTION_UP
                            && ev.getY() - mDownY > mPullDistance && atTop()) {
                        triggerRefresh(true);
                    } else {
                        mHeader.setVisibility(GONE);
                    }
                    mDownY = -1;
                    break;
                default:
                    break;
            }
        }
        // Events always reach the list, so scrolling and row clicks work as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        // Settling to idle checks too, so a fling that ends on the last row loads more.
        checkLoadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Layout passes report scrolls too; only a user's scroll asks for the next page.
        if (mScrollState != SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        // The adapter here includes the header and footer rows. With 20 items it counts 22, so
        // rows is 20 and the last data row is position 20.
        int rows = adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
        // With no data rows, scrolling never loads more; only a tap on the footer does.
        if (rows > 0 && getLastVisiblePosition() >= getHeaderViewsCount() + rows - 1) {
            loadMore();
        }
    }

    public interface PullRefreshListener {
        void onListViewRefresh();

        void onListViewLoadMore();
    }
}
