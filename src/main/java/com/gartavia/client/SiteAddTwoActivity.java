/*
 * Lets the user confirm a trip start or end address, add detail text, and return both to the
 * calling screen. onCreate fills the fields from the launching Intent according to site_state.
 * onClick either closes, opens SiteMapActivity to pick a place, or packs coordinates, city code
 * and both address texts into a result. onActivityResult relays a map pick straight back to the
 * caller. The location and city values set in onCreate are what site_ok later sends, so they stay
 * null when site_state matches no branch.
 */
package com.gartavia.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavia.client.service.BaiduLBSService;
import com.x.utils.L;

public class SiteAddTwoActivity extends BaseActivity {
	private static final String LOG_TAG = "SiteAddTwoActivity";
	
	@Bind(R.id.activity_site_add_iv_back)
	ImageView     activitySiteAddIvBack;
	@Bind(R.id.activity_site_add_tv_title)
	TextView      activitySiteAddTvTitle;
	@Bind(R.id.activity_site_add_title)
	RelativeLayout activitySiteAddTitle;
	@Bind(R.id.activity_site_add_iv_icon)
	ImageView      activitySiteAddIvIcon;
	@Bind(R.id.site_map_specific)
	TextView       siteMapSpecific;
	@Bind(R.id.site_add_infov)
	EditText       siteAddInfov;
	@Bind(R.id.activity_site_add_relative_view)
	RelativeLayout activitySiteAddRelativeView;
	@Bind(R.id.site_ok)
	Button         siteOk;

	/**
	 * Holds -1 until onCreate reads the extra. 0 fills from the start extras, 1 from the end
	 * extras and 2 edits an existing entry. A missing extra gives 3, which fills nothing.
	 */
	private int site_state = -1;
	/**
	 * Result code for every result this screen returns, both from site_ok and when relaying a map
	 * pick.
	 */
	public static final int REQUEST_SITE = 1001;

	/**
	 * Coordinates and city code are kept as the strings read from the extras and are sent back
	 * without parsing.
	 */
	private String cityCode;
	private String latitude;
	private String longitude;
	private String site_info = null;
	/**
	 * Set only in state 2, where it prefills the detail field.
	 */
	private String add2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_add_two);
		ButterKnife.bind(this);

		Intent intent = getIntent();
		// With no extra the default 3 matches no branch, so the text fields and location values
		// stay empty or null.
		site_state = intent.getIntExtra("site_state", 3);

		if(site_state==0){//起点填写地址
			String start = intent.getStringExtra("start");
			Log.e(LOG_TAG, "swswswswswswswswswsws"+start);
			site_info = intent.getStringExtra("start");
			siteMapSpecific.setText(start);

			siteAddInfov.setText(intent.getStringExtra("startAddr2"));
			siteAddInfov.setSelection(siteAddInfov.getText().toString().length());
			longitude = intent.getStringExtra("startLongitude");
			latitude = intent.getStringExtra("startLatitude");
			// Start and end take the city from the location service's current fix when it has one,
			// otherwise the fixed code "268". State 2 instead uses the cityCode passed by the
			// caller.
			if (BaiduLBSService.getmLoation() != null) {
				cityCode = BaiduLBSService.getmLoation().getCityCode();
			}else{
				cityCode = "268";
			}

		}else if(site_state==1){//终点填写地址
			
		    String end = intent.getStringExtra("end");
			siteMapSpecific.setText(end);
			siteAddInfov.setText(intent.getStringExtra("endAddr2"));
			siteAddInfov.setSelection(siteAddInfov.getText().toString().length());
			longitude = intent.getStringExtra("endLongitude");
			latitude = intent.getStringExtra("endLatitude");
			if (BaiduLBSService.getmLoation() != null) {
				Log.e("mmm", "成功");
				cityCode = BaiduLBSService.getmLoation().getCityCode();
			}else{
				Log.e("mmm", "失败");
				cityCode = "268";
			}
			site_info = intent.getStringExtra("end");
		}else if(site_state==2){//修改填入的地址
			// Editing reads the start* keys, so the caller must pass the entry being edited under
			// those keys.
			site_info = intent.getStringExtra("start");
			add2 = intent.getStringExtra("startAddr2");
			longitude = intent.getStringExtra("startLongitude");
			latitude = intent.getStringExtra("startLatitude");
			cityCode = intent.getStringExtra("cityCode");

			L.d(LOG_TAG,"longitude =="+longitude);
			L.d(LOG_TAG,"latitude =="+latitude);
			L.d(LOG_TAG,"cityCode =="+cityCode);
			siteMapSpecific.setText(site_info);
			siteAddInfov.setText(add2);
		}

		// Puts the cursor after any prefilled detail so typing appends to it. For states 0 and 1
		// this repeats the earlier call.
		siteAddInfov.setSelection(siteAddInfov.getText().toString().length());

	}

	@OnClick({R.id.activity_site_add_iv_back, R.id.activity_site_add_iv_icon, R.id.site_map_specific, R.id.site_ok})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_site_add_iv_back:
			ac.finish();
			break;
		case R.id.activity_site_add_iv_icon:
			// Request code 1002 is not REQUEST_SITE. onActivityResult relays only when the map
			// screen answers with result code 1002.
			startActivityForResult(new Intent(ac, SiteMapActivity.class), 1002);
			break;
		case R.id.site_map_specific:
			startActivityForResult(new Intent(ac, SiteMapActivity.class), 1002);
			break;
		case R.id.site_ok:
			Intent intent = new Intent();
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("site_info", site_info);
			intent.putExtra("site_add_info", siteAddInfov.getText().toString());
			// The result code is REQUEST_SITE (1001), not RESULT_OK, so the caller must check for
			// that value.
			ac.setResult(REQUEST_SITE, intent);
			// finish runs 500 ms later on the main thread. A second tap within that window sets
			// the result again with the current text.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ac.finish();
				}
			}, 500);
			break;
		default:
			break;
		}
	}

	/**
	 * Passes a result whose code equals its request code straight back to the caller and closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: SiteMapActivity finishing with result code 1002 and data passes this check. A
		// return with null data or any other code falls through, and this screen stays open.
		if (data != null && requestCode == resultCode) {
			Log.v(LOG_TAG, "activity执行了");
			// The map screen's Intent is forwarded unchanged, so the caller gets its extras
			// instead of the ones site_ok builds.
			setResult(REQUEST_SITE, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
