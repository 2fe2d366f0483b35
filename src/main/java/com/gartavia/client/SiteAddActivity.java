/*
 * Lets the user add detail to a chosen site. The launching Intent supplies site_info, longitude,
 * latitude and cityCode, and the site text is shown in siteMapSpecific. Confirming returns those
 * values plus the typed text to the caller, and every other tap closes the screen without a
 * result.
 */
package com.gartavia.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.x.utils.L;

public class SiteAddActivity extends BaseActivity {
	private final static String LOG_TAG = "SiteAddActivity";
	public static final int REQUEST_SITE_ADD = 1003;
	@Bind(R.id.activity_site_add_iv_back)
	ImageView activitySiteAddIvBack;
	@Bind(R.id.activity_site_add_tv_title)
	TextView activitySiteAddTvTitle;
	@Bind(R.id.activity_site_add_title)
	RelativeLayout activitySiteAddTitle;
	@Bind(R.id.activity_site_add_iv_icon)
	ImageView activitySiteAddIvIcon;
	@Bind(R.id.site_map_specific)
	TextView siteMapSpecific;
	@Bind(R.id.site_add_infov)
	EditText siteAddInfov;
	@Bind(R.id.activity_site_add_relative_view)
	RelativeLayout activitySiteAddRelativeView;
	@Bind(R.id.site_ok)
	Button siteOk;
	private String site_info = null;
	private String longitude;
	private String latitude;
	private String cityCode;
	private String add2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_add);
		ButterKnife.bind(this);
		Intent intent = getIntent();
		// Missing extras leave these fields null; a null site_info shows as empty text, and the
		// nulls are passed back unchanged on confirm.
		site_info = intent.getStringExtra("site_info");
		longitude = intent.getStringExtra("longitude");
		latitude = intent.getStringExtra("latitude");
		cityCode = intent.getStringExtra("cityCode");
		L.d(LOG_TAG, "longitude ==" + longitude);
		L.d(LOG_TAG, "latitude ==" + latitude);
		L.d(LOG_TAG, "cityCode ==" + cityCode);
		siteMapSpecific.setText(site_info);
	}

	@OnClick({ R.id.activity_site_add_iv_back, R.id.activity_site_add_iv_icon, R.id.site_map_specific, R.id.site_ok })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_site_add_iv_back:
			ac.finish();
			break;
		case R.id.activity_site_add_iv_icon:
			ac.finish();
			break;
		case R.id.site_map_specific:
			ac.finish();
			break;
		case R.id.site_ok:
			// The result carries the typed detail as site_add_info, for example an entered door
			// number, next to the four values received on launch.
			String site_add_info = siteAddInfov.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("site_info", site_info);
			intent.putExtra("site_add_info", site_add_info);
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			intent.putExtra("cityCode", cityCode);
			// The result code passed back is REQUEST_SITE_ADD, 1003, so the caller must check
			// resultCode against that constant; the three closing branches set none, and the
			// caller then receives RESULT_CANCELED.
			setResult(REQUEST_SITE_ADD, intent);
			ac.finish();
			break;
		}
	}
}
