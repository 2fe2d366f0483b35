/*
 * A wallet menu screen: onCreate inflates and binds the layout, and onClick dispatches on the view
 * id to call ac.finish() or to open the balance or red-envelope screens.
 */
package com.gartavia.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class WalletActivity extends BaseActivity {

	@Bind(R.id.title_back)
	ImageView titleBack;
	@Bind(R.id.set_title_v)
	RelativeLayout setTitleV;
	@Bind(R.id.w_balancev)
	RelativeLayout wBalancev;
	@Bind(R.id.w_couponv)
	RelativeLayout wCouponv;
	@Bind(R.id.w_pointsv)
	RelativeLayout wPointsv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_wallet);
		// Must follow setContentView, because the binder looks the views up in the layout just
		// inflated.
		ButterKnife.bind(this);
	}

	@OnClick({ R.id.title_back, R.id.w_balancev, R.id.w_couponv, R.id.w_pointsv })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			ac.finish();
			break;
		case R.id.w_balancev:// 余额
		    startActivity(new Intent(ac, WBalanceActivity.class));
			break;
		case R.id.w_couponv:// 红包
		    startActivity(new Intent(ac, MyRedEnvelopeActivity.class));
			break;
		default:
			break;
		}
	}

}
