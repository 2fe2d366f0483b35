/*
 * Shows service categories as swipeable tabs, fetching them from the server the first time the
 * screen gains window focus. onCreate inflates and binds the views. onWindowFocusChanged calls
 * loadData once, guarded by isFirst. loadData requests the category list, rebuilds titles from the
 * response and adds one fragment per category to the shared fragments list. It then hands that
 * list to ServicePagerAdapter, which supplies the TabLayout's tabs. The back button and the system
 * back key both start MainActivity and finish this screen.
 */
package com.gartavia.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavia.client.fragment.ServiceViewHotFragment;
import com.gartavia.client.fragment.ServiceViewPagerFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceFirstActivity extends BaseActivity {
    private static final String LOG_TAG = "ServiceFirstActivity";
    @Bind(R.id.activity_service_first_btn_back)
    ImageView activityServiceFirstBtnBack;
    @Bind(R.id.activity_service_first_relative_title)
    RelativeLayout activityServiceFirstRelativeTitle;
    @Bind(R.id.activity_service_first_tabLayout_view)
    TabLayout activityServiceFirstTabLayoutView;
    @Bind(R.id.activity_service_first_viewpager_view)
    ViewPager activityServiceFirstViewpagerView;
    @Bind(R.id.activity_service_first_tv_title)
    TextView activityServiceFirstTvTitle;
    /**
     * Set to false after the first focused load, so later focus changes do not start another
     * request.
     */
    private boolean isFirst=true;
    /**
     * Appended to only in onSuccess and passed to the adapter. Its entries line up by index with
     * titles.
     */
    private List<Fragment> fragments;
    private List<String> titles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_first);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        // Created before any load so that onSuccess has a list to append to.
        fragments=new ArrayList<Fragment>();

    }

    @OnClick(R.id.activity_service_first_btn_back)
    public void onClick() {
        // Opens MainActivity explicitly and closes this screen, rather than only popping back.
        startActivity(new Intent(ac,MainActivity.class));
        ac.finish();

    }
    @Override
    public void onBackPressed() {
        // Same navigation as the on-screen back button, followed by the default back handling.
        startActivity(new Intent(ac,MainActivity.class));
        ac.finish();
        super.onBackPressed();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Loading on focus instead of in onCreate waits until the window is shown. The flag limits
        // the load to the first gain of focus.
        if (hasFocus&&isFirst){
            // Page 1 with a limit of 9999 asks for the list in one request. null means there is no
            // pull-to-refresh view to complete.
            loadData("1", "9999", null);
            isFirst=false;
        }
        super.onWindowFocusChanged(hasFocus);
    }
    /**
     * page and limit go into the query map unchanged. A non-null refreshView is told its refresh
     * is complete on both success and failure.
     */
    public void loadData(final String page, String limit,
                         final PullToRefreshBase<ListView> refreshView) {
        try {
            HashMap<String, String> propertys = new HashMap<>();
            propertys.put("page", page);
            propertys.put("limit", limit);
            HttpAsyncUtils.get(true,ac, "business/category/list", propertys,
                    new HttpAsyncUtils.OnHttpListener() {
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo) {
                            try {
                                // titles is replaced on every response, and the adapter reads both
                                // its size and its labels from it.
                                titles=new ArrayList<String>();
                                String jsonb = responseInfo.result.toString();
                                L.d(LOG_TAG, "onSuccess:" + jsonb);
                                JSONObject jsonObject = new JSONObject(jsonb);
                                String state = jsonObject.getString("state");
                                // Only state "0" builds tabs; any other state leaves the screen
                                // unchanged. A missing "state" or "categorys" key makes org.json
                                // throw, which the catch below logs.
                                if (state != null && state.equals("0")) {
                                    activityServiceFirstTabLayoutView.setVisibility(View.VISIBLE);
                                    JSONArray categorysJArr = jsonObject.getJSONArray("categorys");
                                    if(categorysJArr != null && categorysJArr.length()>0){
                                        // Up to five categories share the width in fixed mode, and
                                        // more than five scroll. For example, 4 categories give
                                        // MODE_FIXED and 6 give MODE_SCROLLABLE.
                                        if(categorysJArr.length()<=5){
                                            activityServiceFirstTabLayoutView.setTabMode (TabLayout.MODE_FIXED);
                                        }else{
                                            activityServiceFirstTabLayoutView.setTabMode(TabLayout.MODE_SCROLLABLE);
                                        }
                                        for (int i=0;i<categorysJArr.length();i++){
                                            JSONObject object=categorysJArr.getJSONObject(i);
                                            titles.add(object.getString("name"));
                                            Log.v(LOG_TAG,object.getString("name"));
                                        }
                                        // Index 0 gets a ServiceViewHotFragment and every later
                                        // index a ServiceViewPagerFragment. Each receives its
                                        // category object as a JSON string, plus this activity.
                                        // With three categories, this creates one hot fragment and
                                        // two pager fragments.
                                        for(int i=0;i<titles.size();i++){
                                            if (i==0){
                                                ServiceViewHotFragment fragment=ServiceViewHotFragment.
                                                        newInstance(categorysJArr.getJSONObject(i).toString(),"",ServiceFirstActivity.this);
                                                fragments.add(fragment);
                                            }else {
                                                ServiceViewPagerFragment fragment=ServiceViewPagerFragment.
                                                        newInstance(categorysJArr.getJSONObject(i).toString(),"",ServiceFirstActivity.this);
                                                fragments.add(fragment);
                                            }

                                        }
                                        ServicePagerAdapter adapter=new  ServicePagerAdapter(getSupportFragmentManager(),fragments,ac);
                                        activityServiceFirstViewpagerView.setAdapter(adapter);
                                        // The adapter must be set first, because
                                        // setupWithViewPager builds one tab per adapter page from
                                        // getPageTitle and keeps the selected tab and the current
                                        // page in step.
                                        activityServiceFirstTabLayoutView.setupWithViewPager(activityServiceFirstViewpagerView);
                                        // The indicator and the selected tab text use theme_bg,
                                        // and unselected tab text is black.
                                        activityServiceFirstTabLayoutView.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_bg));
                                        activityServiceFirstTabLayoutView.setTabTextColors(getResources().getColor(R.color.black),getResources().getColor(R.color.theme_bg));


                                    }else{
                                        Ts.showShort(ac, "没有最新信息");
                                    }

                                }

                            } catch (Exception e) {
                                // Any exception from parsing or from updating views lands here and
                                // is only logged. The finally block still completes the refresh.
                                L.e(LOG_TAG, e.getLocalizedMessage(), e);
                            } finally {
                                if (refreshView != null) {
                                    refreshView.onRefreshComplete();
                                }
                            }

                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On failure nothing is shown to the user. Only the refresh indicator,
                            // if there is one, is stopped.
                            if (refreshView != null) {
                                refreshView.onRefreshComplete();
                            }

                        }
                    });

        } catch (Exception e) {
            // Catches exceptions thrown while building or sending the request, not those thrown
            // inside the callbacks.
            L.e(LOG_TAG, e.getLocalizedMessage(), e);

        }
    }
    /**
     * An inner, non-static class, so getCount and getPageTitle can read the activity's titles
     * field directly.
     */
    public class ServicePagerAdapter extends FragmentPagerAdapter
    {
        private List<Fragment> fragmentList = null;
        private Context context;

        public ServicePagerAdapter(FragmentManager fm,List<Fragment> fragments,Context context)
        {
            super(fm);
            this.context = context;
            fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Pages come from the fragment list while the count comes from titles. Both are filled
            // from the same category array in onSuccess.
            return fragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            // The number of tabs and pages equals the number of category names parsed in the
            // latest response.
            return titles.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
