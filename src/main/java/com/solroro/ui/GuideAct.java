/*
 * Pages through the fixed intro texts in PAGES, one inflated layout per entry, and shows the start
 * button only on the last page.
 */
package com.solroro.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;

/**
 * First-run guide: a few intro pages; the last one's button marks the guide seen and goes on as
 * WelcomeAct does.
 */
public class GuideAct extends BaseActivity {

	private static final String[][] PAGES = {
			{"货主发货", "填写货物和收发地址，一键发布货源"},
			{"车主抢单", "附近的车主在线抢单，派车派司机"},
			{"收货确认", "收货人核对货物，确认收货"},
			{"在线结算", "运费在线结算，预付期结都方便"}};

	@Override
	protected int getLayoutId() {
		return R.layout.layout_guide;
	}

	@Override
	protected void initView() {
		super.initView();
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getLayoutInflater().inflate(R.layout.layout_guide_page, container, false);
				((TextView) page.findViewById(R.id.guide_title)).setText(PAGES[position][0]);
				((TextView) page.findViewById(R.id.guide_text)).setText(PAGES[position][1]);
				View start = page.findViewById(R.id.guide_start);
				// Only the last page shows the start button and gets a listener; on other pages it
				// keeps the layout's own visibility.
				if (position == PAGES.length - 1) {
					start.setVisibility(View.VISIBLE);
					start.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goMain();
						}
					});
				}
				// Pages are added to the container here and removed in destroyItem. Each page is
				// its own key object, so isViewFromObject compares by identity.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/**
	 * Records the guide as seen, then opens login when Constants.hashLogin is false and the home
	 * screen otherwise, and closes the guide.
	 */
	private void goMain() {
		App.getPreferenceManager().setGuideFirstIn(true);
		if (!Constants.hashLogin()) {
			startActivity(ActLogin.newIntentCleanUp(this));
		} else {
			startActivity(MainActivity.newIntentCleanUp(this));
		}
		finish();
	}
}
