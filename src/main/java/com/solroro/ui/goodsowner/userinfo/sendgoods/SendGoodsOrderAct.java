/*
 * Hosts the goods owner's shipping orders as three fragment pages (CurrentOrdersFragment,
 * InOrdersFragment, HadCancleOrdersFragment) behind three tab labels, with a back button and a
 * link to the history orders screen. onCreate sets the layout and calls initView, which builds the
 * pager adapter through initDatas before attaching it, then binds one shared click listener to all
 * three tabs. A tab tap repaints every tab in the idle colors, highlights the tapped one and jumps
 * the pager without animation to the page that tab maps to.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.util.ColorUtil;
import com.ixdavan.library.widget.CustomViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 发货单
 */
public class SendGoodsOrderAct extends FragmentActivity {
    private CustomViewPager mViewPager;
    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvRightView;
    private FragmentPagerAdapter mAdapter;
    /**
     * Pages in pager order; indexes 0, 1 and 2 are the targets of the left, center and right tabs.
     */
    private ArrayList<Fragment> mTabs = new ArrayList<Fragment>();
    /**
     * Tab labels that resetTabs repaints as a group.
     */
    private List<TextView> mTab;

    public static Intent newIntent(Context context) {
        return new Intent(context, SendGoodsOrderAct.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_send_goods_list);
        initView();

    }

    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.nv_back);
        mTvTitle = (TextView) findViewById(R.id.nv_tv_title);
        mTvRightView = (TextView) findViewById(R.id.nv_right_tv);
        mTvTitle.setText("发货货单");
        mTvRightView.setText(R.string.history_order);

        mTvRightView.setTextColor(ColorUtil.getMyColor(SendGoodsOrderAct.this, R.color.red));

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HistoryOrdersAct.newIntent(SendGoodsOrderAct.this));
            }
        });

        setOverflowShowingAlways();

        mViewPager = (CustomViewPager) findViewById(R.id.orders_vpager);
        mViewPager.setNoScroll(true);
        // initDatas must run before setAdapter because it is what creates mAdapter; swapping the
        // two lines would attach a null adapter.
        initDatas();
        mViewPager.setAdapter(mAdapter);

        final TextView currentOrder = (TextView) findViewById(R.id.tv_tag_left);
        final TextView inorder = (TextView) findViewById(R.id.tv_tag_center);
        final TextView hadCancle = (TextView) findViewById(R.id.tv_tag_right);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every tab is reset first, so only the tapped one ends up highlighted.
                resetTabs();
                TextView textView = (TextView) v;
                selectTab(textView);
                // Tab ids map to pages by position: left goes to 0, center to 1 and right to 2.
                // Passing false switches the page without the scroll animation.
                switch (v.getId()) {
                    case R.id.tv_tag_left:
                        mViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.tv_tag_right:
                        mViewPager.setCurrentItem(2, false);
                        break;
                    case R.id.tv_tag_center:
                        mViewPager.setCurrentItem(1, false);
                        break;
                    default:
                        break;
                }
            }
        };
        currentOrder.setOnClickListener(listener);
        inorder.setOnClickListener(listener);
        hadCancle.setOnClickListener(listener);

        mTab = new ArrayList<TextView>();
        mTab.add(currentOrder);
        mTab.add(inorder);
        mTab.add(hadCancle);

        // The left tab starts highlighted, matching the pager's initial page 0.
        resetTabs();
        selectTab(currentOrder);
    }

    private void resetTabs() {
        for (TextView tv : mTab) {
            tv.setBackgroundColor(Color.parseColor("#f0efef"));
            tv.setTextColor(Color.parseColor("#333333"));
        }
    }

    private void selectTab(TextView textView) {
        textView.setTextColor(Color.parseColor("#0e9307"));
        textView.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    private void initDatas() {
        mTabs.add(new CurrentOrdersFragment());
        mTabs.add(new InOrdersFragment());
        mTabs.add(new HadCancleOrdersFragment());

        // The adapter serves the prebuilt fragment instances held in mTabs instead of creating a
        // new fragment for each request.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }
        };
    }

    /**
     * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey flag to false, so
     * the framework behaves as if the device had no hardware menu key and shows the action bar
     * overflow button. If the field is absent or inaccessible, the exception is printed and the
     * screen carries on unchanged.
     */
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
