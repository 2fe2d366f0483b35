/*
 * Shows a payment-complete summary built from intent extras: the Order, the amount in "kcjer"
 * shown with a leading minus, and the "isTip" flag. ViewUtils.inject must fill the annotated
 * TextViews before initV writes to them. Any failure, such as a missing order, is logged and
 * leaves the views unfilled.
 */
package com.gartavia.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartavia.client.jsonbean.Order;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.x.utils.L;

public class OrderPayOkActivity extends IActivity {
	private static final String TAG = "OrderPayOkActivity";
	private Activity ac = null;
	private Order order = null;
	private boolean isTip = false;//小费
	private String kcjer = "0.0";
	@OnClick({ R.id.title_back, R.id.pj_tstv })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			ac.finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payok);
		ac = this;
		ViewUtils.inject(this);
		
		try {
			Intent intent = getIntent();
			order = (Order) intent.getSerializableExtra("order");
			kcjer = intent.getStringExtra("kcjer");
			isTip = intent.getBooleanExtra("isTip", false);
			
			initV();
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}
	
	int payType = 1;
	
	@ViewInject(R.id.ddsm_tstv)
	private TextView ddsm_tstv;
	@ViewInject(R.id.kc_tstv)
	private TextView kc_tstv;

	private void initV() {
		kc_tstv.setText("-"+kcjer);
		// Fills the s_ddsm format string with eight order values, in this order: sku, creation
		// time, remark, mileage, price, shipping, tip and total. They must match the placeholders
		// of that resource.
		ddsm_tstv.setText(getResources().getString(R.string.s_ddsm,
				order.getSku(), order.getCreateAt(), order.getRemark(),
				order.getMileage(), order.getPrice(), order.getShipping(),
				order.getTip(), order.getTotal()));
	}
	
}
