/*
 * The user picks personal or enterprise certification and is sent to the matching form, which
 * receives the caller's flag plus a type code.
 */
package com.solroro.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solroro.R;
import com.solroro.base.BaseActivity;
import com.solroro.ui.goodsowner.userinfo.AuthenticationGetiAct;
import com.solroro.ui.goodsowner.userinfo.AuthenticationQiyeAct;

/**
 * Chooses personal or enterprise certification. Right after registering (flag "") the home
 * screen is put under the chosen form.
 */
public class ActChangeType extends BaseActivity implements View.OnClickListener {

	private static final String FLAG = "flag";
	private String mFlag;

	public static Intent newIntent(Context context, String flag) {
		Intent intent = new Intent(context, ActChangeType.class);
		intent.putExtra(FLAG, flag);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_change_type;
	}

	@Override
	protected void initView() {
		super.initView();
		nvSetTitle("选择认证类型");
		mFlag = getIntent().getStringExtra(FLAG);
		findViewById(R.id.type_personal).setOnClickListener(this);
		findViewById(R.id.type_qiye).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent next;
		switch (v.getId()) {
			case R.id.type_personal:
				// Personal certification uses type code "1"; any other clicked view, in practice
				// the enterprise option, falls to the default with code "2".
				next = AuthenticationGetiAct.newIntent(this, mFlag, "1");
				break;
			default:
				next = AuthenticationQiyeAct.newIntent(this, mFlag, "2");
				break;
		}
		// A flag of "" starts the home screen and then the form above it, so leaving the form
		// lands on home; a null flag (extra missing) is not "" and takes the plain path.
		if (!"".equals(mFlag)) {
			startActivity(next);
		} else {
			startActivities(new Intent[]{MainActivity.newIntentCleanUp(this), next});
		}
		finish();
	}
}
