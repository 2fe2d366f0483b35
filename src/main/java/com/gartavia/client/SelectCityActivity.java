/*
 * Lets the user pick a city and returns it to the calling activity. onCreate first requests the
 * "zone/list" data, then initView shows the last located city, or a failure view, and attaches a
 * grid adapter over the zones list. A successful response appends its zones to that same list and
 * notifies the adapter. Tapping a grid cell returns that zone's name, coordinates and zone code
 * with result code 2 and finishes.
 */
package com.gartavia.client;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.gartavia.client.jsonbean.openCity;
import com.gartavia.client.service.BaiduLBSService;
import com.gartavia.client.view.HotCityGridAdapter;
import com.gartavia.client.view.MyLetterListView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity {

    private static final String LOG_TAG = "SelectCityActivity";
    /**
     * A single list shared by the grid adapter and the click handler, so a grid position indexes
     * straight into it.
     */
    private List<openCity.ZonesBean> zones = new ArrayList<openCity.ZonesBean>();
    private String name;
    private String baidu;
    private Double latitudes;
    private Double longitudes;
    private ArrayList al;
    private LayoutInflater localLayoutInflater;
    private HotCityGridAdapter adapter;
    private View city_locate_failed;

    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_v)
    RelativeLayout titleV;
    @Bind(R.id.cityLetterListView)
    MyLetterListView cityLetterListView;

    private BDLocation bdLocation;
    @Bind(R.id.x_title)
    TextView xTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);

        // The request starts before the grid exists, and its success handler checks whether
        // adapter has been created yet.
        nets();
        initView();

    }

    private View city_locating_state;
    private TextView city_locate_state;
    private ProgressBar city_locating_progress;
    private ImageView city_locate_success_img;

    private void initView() {
        city_locating_state = findViewById(R.id.city_locating_state);
        city_locate_state = (TextView) findViewById(R.id.city_locate_state);
        city_locating_progress = (ProgressBar) findViewById(R.id.city_locating_progress);
        city_locate_success_img = (ImageView) findViewById(R.id.city_locate_success_img);
        city_locate_failed = findViewById(R.id.city_locate_failed);

        // Takes one snapshot of the location service's last location. A null location shows the
        // failure view with an empty city label instead.
        bdLocation = BaiduLBSService.getmLoation();

        if (bdLocation != null) {
            city_locating_state.setVisibility(View.VISIBLE);
            city_locate_failed.setVisibility(View.GONE);
            city_locate_state.setText(bdLocation.getCity());

        } else {
            city_locating_state.setVisibility(View.GONE);
            city_locate_failed.setVisibility(View.VISIBLE);
            city_locate_state.setText("");
        }

        GridView localGridView = (GridView) findViewById(R.id.public_hotcity_list);
        adapter = new HotCityGridAdapter(this, zones);
        localGridView.setAdapter(adapter);

        // 响应事件
        localGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid for zones because the adapter was built on this same list.
                String cityModel = zones.get(position).getName();
                latitudes = zones.get(position).getLatitude();
                longitudes = zones.get(position).getLongitude();
                String zone = zones.get(position).getZone();
                Log.e(LOG_TAG, "cityModel" + cityModel);
                Intent intent = new Intent();
                intent.putExtra("city", cityModel);
                intent.putExtra("latitudes", latitudes);
                intent.putExtra("longitudes", longitudes);
                intent.putExtra("zone", zone);
                // Callers must check for result code 2 and read the extras city, latitudes,
                // longitudes and zone. The coordinates are boxed Doubles, so a missing one is
                // passed as a null extra.
                SelectCityActivity.this.setResult(2, intent);
                SelectCityActivity.this.finish();
            }
        });
    }

    /**
     * Finishing without setResult gives the caller the default RESULT_CANCELED.
     */
    @OnClick(R.id.title_back)
    public void onClick() {
        ac.finish();
    }


    private void nets() {

        // No query parameters are sent. The start, progress and failure callbacks are empty, so a
        // failed request leaves the grid empty.
        HttpAsyncUtils.get(true, ac, "zone/list", null, new HttpAsyncUtils.OnHttpListener() {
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
                    //把json转换成json对象
                    JSONObject jsonObject = new JSONObject(jsonb);
                    Log.e(LOG_TAG, "jsonObject=" + jsonObject.toString());
                    // Only state "0" is parsed, and Gson maps the whole response onto openCity,
                    // whose zones are then copied in.
                    if (jsonObject != null && jsonObject.getString("state").equals("0")) {
                        Gson gson = new Gson();
                        openCity cityinfo = gson.fromJson(jsonObject.toString(), openCity.class);
                        List<openCity.ZonesBean> zonese = cityinfo.getZones();
                        // Zones are appended rather than replaced. The list starts empty because
                        // nets runs once per onCreate on a fresh activity.
                        zones.addAll(zonese);
                        if (adapter == null) {
                            adapter = new HotCityGridAdapter(SelectCityActivity.this, zones);
                        } else {
                            // The adapter wraps zones itself, so notifying it is enough to redraw
                            // the grid with the new entries.
                            adapter.notifyDataSetChanged();
                        }


                    }

                } catch (Exception e) {
                    // Bad JSON, a missing state key or a null zone list all end here and are only
                    // logged.
                    L.e(LOG_TAG, e.getLocalizedMessage(), e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }


}
