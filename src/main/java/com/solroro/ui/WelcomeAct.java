/*
 * Splash screen that waits three seconds and then routes by the stored first-in flag. When the
 * flag is true it opens login or the main screen, depending on login state; otherwise it opens the
 * guide.
 */
package com.solroro.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.solroro.R;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;

public class WelcomeAct extends BaseActivity {

	private final static int GO_MAIN = 1000;
	private final static int GO_GUIDE = 1001;
	// 延迟3秒
	private final static long WELCOME_DELAY_MILLIS = 3000;

	private boolean firstIn;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_welcome;
	}

	@Override
	protected void initView() {
		super.initView();

		firstIn = App.getPreferenceManager().getGuideFirstIn();
		// true sends GO_MAIN and false sends GO_GUIDE, both after the same 3000 ms delay.
		if (firstIn) {
			mHandler.sendEmptyMessageDelayed(GO_MAIN, WELCOME_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, WELCOME_DELAY_MILLIS);
		}
	}

	/**
	 * Created when the activity is constructed, so it exists before initView posts to it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_MAIN:
				goMain();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
		}
	};

	private void goGuide() {
		Intent intent = new Intent(this, GuideAct.class);
		startActivity(intent);
		finish();
	}

	private void goMain() {
		// Unlike goGuide, this path does not call finish() itself.
		if (!Constants.hashLogin()) {
			startActivity(ActLogin.newIntentCleanUp(this));
		} else {
			startActivity(MainActivity.newIntentCleanUp(this));
		}
	}

	@Override
	protected void onDestroy() {
		// Dropping pending messages stops a delayed jump from opening a screen after this one is
		// gone, e.g. if the user backs out within the three seconds.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Forwards this activity's resume and pause to JPush.
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
