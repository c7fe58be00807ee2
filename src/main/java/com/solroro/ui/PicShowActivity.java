/*
 * Shows picture URLs in a pager starting at a chosen index. Each page is a PicItemView, and a tap
 * on it closes the screen.
 */
package com.solroro.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.solroro.R;
import com.solroro.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures full screen, one zoomable page each; a tap closes. The flag callers pass (always
 * false) changes nothing here.
 */
public class PicShowActivity extends BaseActivity {

	private static final String URLS = "urls";
	private static final String INDEX = "index";

	public static Intent newIntent(Context context, List<String> urls, int index, boolean flag) {
		Intent intent = new Intent(context, PicShowActivity.class);
		// The URLs are copied into an ArrayList because the string-list extra requires that type.
		intent.putStringArrayListExtra(URLS, new ArrayList<String>(urls));
		intent.putExtra(INDEX, index);
		return intent;
	}

	/**
	 * Single-picture shortcut: wraps the URL in a one-item list opened at index 0.
	 */
	public static Intent newIntent(Context context, String url, boolean flag) {
		List<String> urls = new ArrayList<String>();
		urls.add(url);
		return newIntent(context, urls, 0, flag);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_pic_show;
	}

	@Override
	protected void initView() {
		super.initView();
		final List<String> urls = getIntent().getStringArrayListExtra(URLS);
		int index = getIntent().getIntExtra(INDEX, 0);
		ViewPager pager = (ViewPager) findViewById(R.id.pic_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are built on demand per position and removed in destroyItem; each page
				// view is its own key.
				PicItemView item = new PicItemView(PicShowActivity.this, urls.get(position),
						new PicItemView.OnViewTapListener() {
							@Override
							public void onViewTap() {
								finish();
							}
						});
				container.addView(item);
				return item;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Clamps the start page into range: index 5 with three URLs opens page 2, and a negative
		// index opens page 0. With no URLs, min gives -1 and max lifts it to 0.
		pager.setCurrentItem(Math.max(0, Math.min(index, urls.size() - 1)));
	}
}
