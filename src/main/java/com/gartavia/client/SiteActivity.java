/*
 * Lets the user pick an address and hands it back to the calling screen with result code
 * REQUEST_SITE. Addresses come from four places: the last known AMap location shown in
 * site_location, autocomplete input tips that lead to a POI search, the map screen, and a two-page
 * pager of history entries (read from the "positionLs" preference) and favorites (fetched from
 * "user/address/list"). The fields cityCode, longitude and latitude are shared by the location
 * display, the tip search and the intents sent to SiteAddActivity; cityCode falls back to the
 * creation-time location's code or to "0371". Tapping a list row sets the result at once and
 * finishes after a 500 ms delay. Results from the child screens are forwarded in onActivityResult.
 */
package com.gartavia.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.gartavia.client.jsonbean.SiteInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.viewpagerindicator.TabPageIndicator;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.SPUtils;
import com.x.utils.Ts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Of the search callbacks it implements, only onPoiSearched does work; the detail and geocode
 * callbacks are empty.
 */
public class SiteActivity extends IActivity implements
		PoiSearch.OnPoiSearchListener,
		GeocodeSearch.OnGeocodeSearchListener {
	protected static final String TAG = "SiteActivity";

	/**
	 * Used as the result code given to setResult, both when a list row is picked and when a child
	 * screen's result is passed up to the caller.
	 */
	public static final int REQUEST_SITE = 100001;
	/* 地址切换 开始 */
	private static final String[] CONTENT = new String[] { "历史地址", "收藏地址" };
	/**
	 * The indicator takes its tabs from the pager's adapter, which uses CONTENT for both the page
	 * count and the titles.
	 */
	@ViewInject(R.id.order_indicator)
	private TabPageIndicator order_indicator;
	@ViewInject(R.id.order_pager)
	private ViewPager order_pager;
	/* 地址切换 结束 */

	@ViewInject(R.id.site_location)
	private TextView site_location;

	@ViewInject(R.id.site_searchedit)
	private AutoCompleteTextView site_searchedit;

	/**
	 * Set to this activity in onCreate; the listeners, adapters and toasts all use it as their
	 * Context and for finishing.
	 */
	private Activity ac = null;
	private LocationManagerProxy aMapLocManager = null;

	/**
	 * Holds the newest tip list from the Inputtips callback; the dropdown item click indexes into
	 * it by position.
	 */
	private List<Tip> tipListx = null;
	/**
	 * Stays null until a usable location is read, or until a tip handler fills it from the
	 * creation-time location or the literal fallback.
	 */
	private String cityCode;

	/**
	 * Built by appending "" to the location's doubles, and only set when both district and road
	 * are non-empty; they are sent with the current address to SiteAddActivity.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Assigned when the pager builds each page, so a page that has not been built yet leaves its
	 * field null.
	 */
	private PullToRefreshListView zxsite_lstv0 = null;
	private PullToRefreshListView zxsite_lstv1 = null;
	/**
	 * These lists back row clicks on each page; onPageSelected reloads a page only when its list
	 * is null or empty.
	 */
	private List<SiteInfo> siteInfos0 = null;
	private List<SiteInfo> siteInfos1 = null;

	@OnClick({R.id.title_back, R.id.to_site_map, R.id.site_location })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			ac.finish();
			break;
		case R.id.site_location:
			try {
				String siteLocation = site_location.getText().toString();
				// The failure text doubles as a retry button: a tap re-reads the last known
				// location instead of opening the add screen.
				if (siteLocation.equals("定位失败[点击刷新]")) {
					AMapLocation aMapLocation = aMapLocManager
							.getLastKnownLocation("lbs");
					Log.d(TAG, ">>>onClick aMapLocation =" + aMapLocation);
					if (aMapLocation != null) {
						String district = aMapLocation.getDistrict();
						String road = aMapLocation.getRoad();
						// Both district and road are needed to form a display address; otherwise
						// the failure text stays and the coordinates keep their old values, and
						// break leaves the switch.
						if (TextUtils.isEmpty(district)
								|| TextUtils.isEmpty(road)) {
							site_location.setText("定位失败[点击刷新]");
							break;
						}
						String address = district + road;
						site_location.setText(address);
						longitude = aMapLocation.getLongitude() + "";
						latitude = aMapLocation.getLatitude() + "";
						// String concatenation turns a null city code into the text "null" rather
						// than leaving the field null.
						cityCode = aMapLocation.getCityCode() + "";
					} else {
						site_location.setText("定位失败[点击刷新]");
					}
				} else if (siteLocation.equals("")) {
					// Empty text means no location was ever shown, so the user is pointed to the
					// map instead.
					Ts.showShort(ac, "无自动定位信息，请选择地图选择");
				} else {
					// Any other text is taken as a resolved address and sent with the stored
					// coordinates and city code.
					Intent intent = new Intent(ac, SiteAddActivity.class);
					intent.putExtra("site_info", siteLocation);
					intent.putExtra("longitude", longitude);
					intent.putExtra("latitude", latitude);
					intent.putExtra("cityCode", cityCode);
					// SiteAddActivity answers with REQUEST_SITE_ADD; onActivityResult passes it on.
					startActivityForResult(intent, SiteAddActivity.REQUEST_SITE_ADD);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.to_site_map:
			try {
				Intent intent = new Intent(ac, SiteMapActivity.class);
				// SiteMapActivity answers with REQUEST_SITE_MAP; onActivityResult passes it on.
				startActivityForResult(intent, SiteMapActivity.REQUEST_SITE_MAP);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site);
		ac = this;
		ViewUtils.inject(this);

		// The last known location is read once here and again on each retry tap.
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Declared final so that the anonymous listeners below can use it; they keep this
		// creation-time snapshot even after a retry tap has updated the fields.
		final AMapLocation aMapLocation = aMapLocManager
				.getLastKnownLocation("lbs");
		// 编辑监听
		site_searchedit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int location,
					long id) {
				// Guards against a dropdown position that is out of range for the tip list, which
				// each callback replaces.
				if (tipListx != null && tipListx.size() > location) {
					Tip tip = tipListx.get(location);
					// Fallback order for the city code: the stored field, then the creation-time
					// location, then "0371".
					if (cityCode == null) {
						if (aMapLocation != null) {
							cityCode = aMapLocation.getCityCode();
						} else {
							cityCode = "0371";
						}
					}
					doSearchQuery(tip.getName(), cityCode);
				}
			}

		});
		site_searchedit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each text change starts a new Inputtips request with the trimmed text, and every
				// callback overwrites both tipListx and the dropdown adapter.
				String newText = s.toString().trim();

				Inputtips inputTips = new Inputtips(ac,
						new Inputtips.InputtipsListener() {
							@Override
							public void onGetInputtips(List<Tip> tipList,
									int rCode) {
								tipListx = tipList;
								// Only code 0 rebuilds the dropdown; names are added in tipListx
								// order, so a dropdown position maps straight back to its Tip.
								if (rCode == 0) {// 正确返回
									List<String> listString = new ArrayList<String>();
									for (int i = 0; i < tipList.size(); i++) {
										listString.add(tipList.get(i).getName());
									}
									ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
											getApplicationContext(),
											R.layout.route_inputs, listString);
									site_searchedit.setAdapter(aAdapter);
									aAdapter.notifyDataSetChanged();
								}

							}
						});
				try {
					if (cityCode == null) {
						if (aMapLocation != null) {
							cityCode = aMapLocation.getCityCode();
						} else {
							cityCode = "0371";
						}
					}
					// If requestInputtips throws AMapException, the error is logged and the
					// dropdown keeps its previous entries.
					inputTips.requestInputtips(newText, cityCode);
				} catch (AMapException e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 定位
		if (aMapLocation != null) {
			// Initial display follows the same rule as a retry tap: with no location, or a missing
			// district or road, the failure text is shown and the coordinates stay null.
			String district = aMapLocation.getDistrict();
			String road = aMapLocation.getRoad();
			if (TextUtils.isEmpty(district) || TextUtils.isEmpty(road)) {
				site_location.setText("定位失败[点击刷新]");
			} else {
				String address = district + road;
				site_location.setText(address);
				longitude = aMapLocation.getLongitude() + "";
				latitude = aMapLocation.getLatitude() + "";
				cityCode = aMapLocation.getCityCode() + "";
			}
		} else {
			site_location.setText("定位失败[点击刷新]");
		}

		/* 地址切换 开始 */
		order_pager.setAdapter(new ListViewPagerAdapter());
		order_indicator.setViewPager(order_pager);
		// Page 0 already loads when its view is built; this listener makes page 1 (favorites) load
		// the first time it is selected, and reloads either page whose list is still empty.
		order_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Log.d(TAG, ">>>onPageSelected position =" + position);
				if (position == 0) {
					if (siteInfos0 == null || siteInfos0.size() == 0) {
						// Page "1" with limit "9999" asks for everything in one request; a null
						// refreshView means no pull animation has to be ended.
						loadData(position, "1", "9999", null, zxsite_lstv0);
					}
				} else if (position == 1) {
					if (siteInfos1 == null || siteInfos1.size() == 0) {
						loadData(position, "1", "9999", null, zxsite_lstv1);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		/* 地址切换 结束 */

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
		} else {
			// Result codes are compared to request codes, so a child that returns the code it was
			// started with (REQUEST_SITE_MAP or REQUEST_SITE_ADD) is forwarded; it is passed up as
			// REQUEST_SITE and this screen closes. A null data intent never forwards anything.
			if (requestCode == resultCode) {
				setResult(REQUEST_SITE, data);
				finish();
			}
		}
		// The superclass is called whether or not anything was forwarded.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Position 0 builds the history list from local JSON, and position 1 fetches favorites over
	 * HTTP. refreshView is non-null only when a pull gesture started the load, and each path ends
	 * its refresh.
	 */
	private void loadData(final int position, String page, String limit,
			final PullToRefreshBase<ListView> refreshView,
			final PullToRefreshListView zxsite_lstv) {
		if (position == 0) {
			try {
				// The preference holds a JSON array of objects with the keys cityCode, addr,
				// addr2, longitude and latitude; a missing key makes getString throw, so the catch
				// leaves siteInfos0 and the old adapter unchanged.
				String positionLs = SPUtils.get(ac, "positionLs");
				List<SiteInfo> siteInfos = new ArrayList<SiteInfo>();
				// A missing preference gives an empty list, so the history page shows no rows
				// rather than its old contents.
				if(positionLs!=null){
					JSONArray jsonArrayx = new JSONArray(positionLs);
					for (int i = 0; i < jsonArrayx.length(); i++) {
						SiteInfo siteInfo = new SiteInfo();
						
						JSONObject jsonobject = jsonArrayx.getJSONObject(i);  
						String cityCode = jsonobject.getString("cityCode");  
						String addr = jsonobject.getString("addr");  
						String addr2 = jsonobject.getString("addr2");  
						String longitude = jsonobject.getString("longitude");  
						String latitude = jsonobject.getString("latitude"); 
						siteInfo.setCityCode(cityCode);
						siteInfo.setLatitude(latitude);
						siteInfo.setLongitude(longitude);
						siteInfo.setAddress(addr);
						siteInfo.setAddress2(addr2);
						siteInfos.add(siteInfo);
					}
				}
				siteInfos0 = siteInfos;
				FmptMainListAdapter fmptMainListAdapter = new FmptMainListAdapter(
						ac, siteInfos);
				zxsite_lstv.setAdapter(fmptMainListAdapter);
			} catch (Exception e) {
				L.e(TAG, e.getLocalizedMessage(), e);
			}
			if (refreshView != null) {
				refreshView.onRefreshComplete();
			}
		} else if (position == 1) {
			// Paging values travel as query parameters; the callers always pass page "1" and limit
			// "9999".
			HashMap<String, String> propertys = new HashMap<String, String>();
			propertys.put("page", page);
			propertys.put("limit", limit);
			HttpAsyncUtils.get(true, ac, "user/address/list", propertys,
					new HttpAsyncUtils.OnHttpListener() {

						@Override
						public void onFailure(HttpException error, String msg) {
							if (refreshView != null) {
								refreshView.onRefreshComplete();
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							try {
								String jsonb = responseInfo.result.toString();
								L.d(TAG, "onSuccess:" + jsonb);

								JSONObject jsonObject = new JSONObject(jsonb);
								// Only state "0" is processed; any other state leaves the list as
								// it was without a message, and the finally block still ends the
								// refresh.
								String state = jsonObject.getString("state");
								if (state != null && state.equals("0")) {
									JSONArray locations = jsonObject
											.getJSONArray("location");

									// Gson maps each object of the "location" array onto SiteInfo
									// by field name.
									List<SiteInfo> siteInfos = new Gson()
											.fromJson(
													locations.toString(),
													new TypeToken<List<SiteInfo>>() {
													}.getType());
									// An empty or missing array keeps the previous list and
									// adapter and only shows a toast.
									if (siteInfos != null && siteInfos.size() > 0) {
										if (position == 0) {
											siteInfos0 = siteInfos;
										} else if (position == 1) {
											siteInfos1 = siteInfos;
										}
										FmptMainListAdapter fmptMainListAdapter = new FmptMainListAdapter(
												ac, siteInfos);
										zxsite_lstv.setAdapter(fmptMainListAdapter);
									} else {
										Ts.showShort(ac, "没有最新数据");
									}
								}
							} catch (Exception e) {
								L.e(TAG, e.getLocalizedMessage(), e);
								Ts.showShort(ac, "地址同步异常：" + e);
							} finally {
								if (refreshView != null) {
									refreshView.onRefreshComplete();
								}
							}
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Kept so that onPoiSearched can compare a result's query with the newest search and ignore
	 * older ones.
	 */
	private PoiSearch.Query query;
	private String keyWordx;

	/* POI信息查询 */
	protected void doSearchQuery(String keyWord, String city) {
		this.keyWordx = keyWord;
		// 记录搜索的页
		int currentPage = 0;
		query = new PoiSearch.Query(keyWord, "", city);// 第一个参数表示查询关键字，第二参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
		query.setPageSize(1);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页
		PoiSearch poiSearch = new PoiSearch(this, query);// 第一个参数表示上下文，第二个参数表示Poi搜索query
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Code 0 is success; 27 and 32 show the network and key error strings, and any other code
		// is appended to the generic error text.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				if (result.getQuery().equals(query)) { // 是否是同一条
					List<PoiItem> poiItems = result.getPois();
					// Each returned item is logged, but only index 0 opens SiteAddActivity, with
					// the tip name as site_info and the POI's own coordinates and city code.
					for (int i = 0; i < poiItems.size(); i++) {
						PoiItem poiItem = poiItems.get(i);
						L.d(TAG, i + "_poiItem.getCityCode() ="
								+ poiItem.getCityCode());
						L.d(TAG,
								i + "_poiItem.getExit() ="
										+ poiItem.getExit());

						LatLonPoint latLonPoint = poiItem.getLatLonPoint();
						L.d(TAG, i + "_latLonPoint =" + latLonPoint);

						if (i == 0 && this.keyWordx != null) {
							Intent intenta = new Intent(ac, SiteAddActivity.class);
							intenta.putExtra("site_info", this.keyWordx);
							intenta.putExtra("longitude", latLonPoint.getLongitude()	+ "");
							intenta.putExtra("latitude", latLonPoint.getLatitude() + "");
							intenta.putExtra("cityCode", poiItem.getCityCode());
							ac.startActivityForResult(intenta, SiteAddActivity.REQUEST_SITE_ADD);
						}
					}

				}
			} else {
				// A null result or a result with no query shows the no-result text; a result for
				// an older query falls through silently.
				Ts.showShort(ac, R.string.no_result);
			}
		} else if (rCode == 27) {
			Ts.showShort(ac, R.string.error_network);
		} else if (rCode == 32) {
			Ts.showShort(ac, R.string.error_key);
		} else {
			Ts.showShort(ac, getString(R.string.error_other) + rCode);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

	}


	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {

	}

	/**
	 * Binds SiteInfo rows for both pager pages; each getView inflates a new row, and the
	 * ViewHolder class is left empty.
	 */
	class FmptMainListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;
		public class ViewHolder {
		};

		private List<SiteInfo> items = null;

		public FmptMainListAdapter(Context context, List<SiteInfo> items) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so an adapter built before data arrives is safe to
			// set.
			return this.items == null ? 0 : this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "position == " + position);
			try {
				// convertView is ignored and a new row is inflated on every call.
				convertView = mInflater.inflate(R.layout.site_item_xz, null);
				TextView site_tstv = (TextView) convertView
						.findViewById(R.id.site_tstv);
				TextView site_add_tstv = (TextView) convertView
						.findViewById(R.id.site_add_tstv);
				TextView user_tstv = (TextView) convertView
						.findViewById(R.id.user_tstv);
				// site_ok is looked up here but left as the layout sets it; the row click listener
				// makes it visible as tap feedback.
				TextView view = (TextView) convertView
						.findViewById(R.id.site_ok);
				SiteInfo siteInfo = this.items.get(position);
				site_tstv.setText(siteInfo.getAddress() == null ? "" : siteInfo
						.getAddress());
				site_add_tstv.setText(siteInfo.getAddress2() == null ? ""
						: siteInfo.getAddress2());
				String name = siteInfo.getName();
				String phone = siteInfo.getPhone();
				// The user line is shown when at least one of name or phone is non-empty; a null
				// part is formatted as "" inside the s_uxx string.
				if (!(TextUtils.isEmpty(name) && TextUtils.isEmpty(phone))) {
					user_tstv.setVisibility(View.VISIBLE);
					user_tstv.setText(SiteActivity.this.ac
							.getResources()
							.getString(
									R.string.s_uxx,
									new Object[] { (name == null ? "" : name),
											(phone == null ? "" : phone) }));
				} else {
					user_tstv.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}

			return convertView;
		}

	}

	/* 地址切换 开始 */
	private View historyView = null;
	private View favoriteView = null;
	/**
	 * Supplies the two list pages, history and favorites, as views wired up by init.
	 */
	private class ListViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside CONTENT, and each title is upper-cased for the
			// tab.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		/**
		 * Inflates one page, wires the row click and pull-to-refresh, and records its list view in
		 * zxsite_lstv0 or zxsite_lstv1 so that loadData and onPageSelected can reach it.
		 */
		private View init(Context context, ViewGroup container,
				final int position) {
			View v = null;
			try {
				v = LayoutInflater.from(context).inflate(
						R.layout.layout_listview_in_viewpager, container, false);

				PullToRefreshListView zxsite_lstv = (PullToRefreshListView) v
						.findViewById(R.id.zxsite_lstv);
				final PullToRefreshListView zxsite_lstv2 = zxsite_lstv;
				zxsite_lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						try {
							// The list is chosen by the pager's current page, not by which page's
							// view was tapped.
							int citem = order_pager.getCurrentItem();
							SiteInfo siteInfo = null;
							if (citem == 0) {
								siteInfo = siteInfos0.get(position - 1);// ListView从1开始
							} else if (citem == 1) {
								siteInfo = siteInfos1.get(position - 1);// ListView从1开始
							}
							if (siteInfo != null) {
								try {
									TextView view = (TextView) v.findViewById(R.id.site_ok);
									view.setVisibility(View.VISIBLE);
								} catch (Exception e) {
									L.e(TAG, e.getLocalizedMessage(), e);
								}
								Intent intent = new Intent();
								intent.putExtra("longitude", siteInfo.getLongitude());
								intent.putExtra("latitude", siteInfo.getLatitude());
								intent.putExtra("cityCode", siteInfo.getCityCode());
								intent.putExtra("site_info", siteInfo.getAddress());
								intent.putExtra("site_add_info", siteInfo.getAddress2());
								// The caller reads the keys longitude, latitude, cityCode,
								// site_info and site_add_info; the result is set before the
								// delayed finish so that it is in place when the screen closes.
								ac.setResult(REQUEST_SITE, intent);
								// 延迟0.5秒再关闭,显示点击效果
								(new Handler()).postDelayed(new Runnable() {

									@Override
									public void run() {
										ac.finish();
									}
								}, 500);
							}
						} catch (Exception e) {
							L.e(TAG, e.getLocalizedMessage(), e);
						}
					}

				});
				// History loads as soon as its page is built; favorites wait for onPageSelected.
				if (position == 0) {
					zxsite_lstv0 = zxsite_lstv2;
					loadData(position, "1", "9999", null, zxsite_lstv2);
				} else if (position == 1) {
					zxsite_lstv1 = zxsite_lstv2;
				}
				/**
				 * 设置刷新模式 PULL_FROM_START：只允许下拉 PULL_FROM_END:只允许上滑 BOTH：允许下拉和上滑
				 * DISABLED：关闭刷新
				 */
				zxsite_lstv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				// PULL_FROM_START allows only a pull down; the listener reloads when the gesture
				// reaches RELEASE_TO_REFRESH and passes refreshView so that loadData can end the
				// animation.
				zxsite_lstv
						.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
							@Override
							public void onPullEvent(
									PullToRefreshBase<ListView> refreshView,
									PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
								// 传统的下拉刷新特征
								if (direction
										.equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
									// 状态不处在下拉过程中
									if (!state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
										// 松开刷新
										if (state.equals(PullToRefreshBase.State.RELEASE_TO_REFRESH)) {
											loadData(position, "1", "9999", refreshView,
													zxsite_lstv2);
										} else if (state.equals(PullToRefreshBase.State.REFRESHING)) {
											// 正常的刷新状态
										} else if (state.equals(PullToRefreshBase.State.RESET)) {
											// 回复初始状态
										}
									}
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return v;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page view comes from init and is added to the container at full size; the
			// returned view is also the key that isViewFromObject matches.
			Context context = container.getContext();
			View v = null;
			try {
				if (position == 0) {
					if (historyView == null) {
						v = init(context, container, position);

					} else {
						v = historyView;
					}
				} else if (position == 1) {
					if (favoriteView == null) {
						v = init(context, container, position);

					} else {
						v = favoriteView;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view lets instantiateItem add a page view again when the pager comes
			// back to that position.
			container.removeView((View) object);
		}

	}

	/* 地址切换 结束 */
}
