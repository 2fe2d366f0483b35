/*
 * Shows a delivery order's courier on a Baidu map. onCreate reads the Order from the Intent, sets
 * up the map and requests the positions recorded since the order's creation time. It also fills in
 * the courier's name, phone and avatar. When a position/list response succeeds, initMapData turns
 * the positions into coordinates, centres the map on the last one, adds markers for the courier,
 * pickup and delivery points, and draws a polyline through the points. The MapView receives pause,
 * resume and destroy calls from the matching activity callbacks.
 */
package com.gartavia.client;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.gartavia.client.jsonbean.Order;
import com.gartavia.client.jsonbean.PostmanPositionInfo;
import com.gartavia.client.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.ColorUtils;
import com.x.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单跟踪地图
 */
public class OrderTraceMapActivity extends BaseActivity {
	protected static final String TAG = "OrderTraceMapActivity";
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_v)
    RelativeLayout titleV;
    @Bind(R.id.site_map)
    MapView siteMap;
    @Bind(R.id.user_icon)
    CircleImageView userIcon;
    @Bind(R.id.map_phone)
    TextView mapPhone;
    @Bind(R.id.pman_name)
    TextView pmanName;
    @Bind(R.id.pman_star)
    TextView pmanStar;
    @Bind(R.id.postman_info_v)
    RelativeLayout postmanInfoV;

	private boolean isRun = true;
	private BaiduMap mBaiduMap = null;
	private LatLng latLng;
	/**
	 * Collects every coordinate drawn so far and is never cleared, so each later drawing appends
	 * to the points already held.
	 */
	private List<LatLng> latLngs;
	private List<Integer> colorValues;
	private Order order = null;
	private BitmapUtils bitmapUtils = null;
	private Polyline mColorfulPolyline;

	/**
	 * Size of the last position list that was drawn; initMapData draws again only when a response
	 * holds more positions than this.
	 */
	private int x = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_trace_map);
        ButterKnife.bind(this);
        bitmapUtils = new BitmapUtils(ac);

		latLngs = new ArrayList<LatLng>();
		colorValues = new ArrayList<Integer>();
		colorValues = new ArrayList<Integer>();

		try {
			// The order must be serialized in the Intent under the key order. If it is absent, the
			// first dereference throws, and the rest of setup, including the avatar, is skipped
			// after logging.
			order = (Order)this.getIntent().getSerializableExtra("order");
			//初始化地图
			initMap();
			
			//获取数据
			String start = order.getCreateAt();
			String postman = order.getPostman();
			Log.v(TAG, start);
			Log.v(TAG, postman);
			updateMapData(start, postman);
			
			//初始化订单信息
			pmanName.setText(order.getPostmanName() + "\t\t" + order.getPostmanPhone());
			//地址转换
            String imgUrl = order.getPostmanIcon();
            Log.d(TAG, ">>> imgUrl ==" + imgUrl);
            // Without an icon URL the view keeps its layout image. With one, backslashes become
            // forward slashes before loading.
            if (imgUrl != null) {
                imgUrl = imgUrl.replace("\\", "/");
                BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
                displayConfig.setLoadFailedDrawable(new BitmapDrawable(BitmapFactory
                        .decodeResource(getResources(), R.drawable.user_icon_selector)));
                bitmapUtils.display(userIcon, imgUrl, displayConfig);
            }
            
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// Must run before any response is drawn, since initMapData adds every overlay through
		// mBaiduMap.
		mBaiduMap = siteMap.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
	}
	
    @OnClick({R.id.title_back, R.id.map_phone})
    public void onClick(View view) {
    	// Both bound views arrive here, and the id chooses between closing the screen and opening
    	// the dialer.
    	switch (view.getId()) {
		case R.id.title_back:
			ac.finish();
			break;
		case R.id.map_phone:
			try {
            	// ACTION_DIAL opens the dialer with the courier's phone filled in after tel: and
            	// leaves placing the call to the user.
            	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ order.getPostmanPhone()));
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	startActivity(intent);
			} catch (Exception e) {
				L.e(TAG, e.getLocalizedMessage(), e);
			}
			break;
		default:
			break;
		}
    }
	
	// 获取配送员的位置列表并绘制线路
	private void updateMapData(String start, String postman) {
		try {
			Log.d(TAG, ">>> initMapData");
            // Query parameters: start carries the order's creation time and postman carries the
            // order's postman value.
            HashMap<String, String> propertys = new HashMap<String, String>();
            propertys.put("start", start);
            propertys.put("postman", postman);
		    HttpAsyncUtils.get(false, ac, "position/list", propertys, new HttpAsyncUtils.OnHttpListener() {
				@Override
				public void onStart() {
				}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					String jsonb = responseInfo.result.toString();
					try {
						JSONObject jsonObject = new JSONObject(jsonb);
						// Only a state of "0" counts as success. Any other state, or a missing
						// state or positions key, leaves the map untouched, the missing key by way
						// of the caught JSONException.
						if (jsonObject != null && jsonObject.getString("state").equals("0")) {
                            String positionStrs = jsonObject.getString("positions");
                            // The anonymous TypeToken subclass keeps the List element type, which
                            // erasure would otherwise drop, so Gson builds PostmanPositionInfo
                            // objects.
                            List<PostmanPositionInfo> positions = new Gson().fromJson(positionStrs, new TypeToken<List<PostmanPositionInfo>>() {}.getType());
                            if (positions != null && positions.size() > 0) {
                                initMapData(positions);
                            }
						}
					} catch (Exception e) {
						L.e(TAG, e.getLocalizedMessage(), e);
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	private void initMapData(List<PostmanPositionInfo> positions) {
		try {
			// Draws only when this response holds more points than the last one drawn. For
			// example, with x at 5, a list of 5 points is skipped and a list of 7 is drawn in
			// full.
			if(positions.size()>x) {
                for (int i = 0; i < positions.size(); i++) {
                    PostmanPositionInfo info = positions.get(i);
                    latLng = new LatLng(info.getLatitude(), info.getLongitude());
                    latLngs.add(latLng);

                    // 以最后一个位置点为地图中心
                    if (i == positions.size() - 1) {
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                        mBaiduMap.setMapStatus(mMapStatusUpdate);
                    }

                    if(i == positions.size()-1) {
                        //绘制配送员当前位置
                        OverlayOptions mMarkerA = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.paoke_icon)).zIndex(0).period(10);
                        Marker makerA = (Marker)mBaiduMap.addOverlay(mMarkerA);
                        makerA.setDraggable(false);

						// Pickup and delivery markers need both coordinate strings to be
						// non-empty. A non-numeric string makes parseDouble throw, which is caught
						// below and skips the polyline and the update of x.
						if(!TextUtils.isEmpty(order.getStartLatitude()) && !TextUtils.isEmpty(order.getStartLongitude())) {
                            // This local shadows the latLng field, so the field keeps the
                            // courier's position.
                            LatLng latLng = new LatLng(Double.parseDouble(order.getStartLatitude()), Double.parseDouble(order.getStartLongitude()));
                            //绘制取货点
                            OverlayOptions sMarkerA = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_quhuo)).zIndex(0).period(10);
                            Marker sMakerA = (Marker) mBaiduMap.addOverlay(sMarkerA);
                            sMakerA.setDraggable(false);
						}

						if(!TextUtils.isEmpty(order.getEndLatitude()) && !TextUtils.isEmpty(order.getEndLongitude())) {
                            LatLng latLng = new LatLng(Double.parseDouble(order.getEndLatitude()), Double.parseDouble(order.getEndLongitude()));
                            //绘制收货点
                            OverlayOptions eMarkerA = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_shouhuo_xh)).zIndex(0).period(10);
                            Marker eMakerA = (Marker) mBaiduMap.addOverlay(eMarkerA);
                            eMakerA.setDraggable(false);
						}



                    }
                }

                //每个位置点生成一个随机颜色值
                for(int i=0; i<positions.size(); i++) {
                    colorValues.add(Integer.parseInt(ColorUtils.getRandomColor(), 16));
                }

                //画线
                OverlayOptions mColorfulPolylineOp = new PolylineOptions().width(10).color(0xAAFF0000).points(latLngs);
                mBaiduMap.addOverlay(mColorfulPolylineOp);

                Log.v(TAG, "执行了");
                x = positions.size();
            }
		} catch (Exception e) {
			Log.v(TAG, e.getLocalizedMessage(), e);
		}
	}
	
	@Override
	protected void onPause() {
		// The MapView is paused before the activity's own onPause runs.
		siteMap.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		siteMap.onResume();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Releases the map view before the activity itself is destroyed.
		siteMap.onDestroy();
		isRun = false;
		super.onDestroy();
	}

}
