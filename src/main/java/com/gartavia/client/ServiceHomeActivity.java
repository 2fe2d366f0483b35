/*
 * Shows a grid of service categories loaded from the "business/category/list" endpoint, and opens
 * ServiceDetailActivity for the tapped category. onCreate binds the views, wires the back and
 * grid-click listeners, then calls loadData. A response with state "0" and a non-empty "categorys"
 * array is stored in mCategorysJArr and wrapped in a new FmptListAdapter. The same array feeds
 * both the adapter's cells and the click lookup by position, so the two always agree. Cell icons
 * load through the shared bitmapUtils, which onCreate creates before any load starts.
 */
package com.gartavia.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;
import com.x.utils.ViewFindUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务首页
 * 
 */
public class ServiceHomeActivity extends Activity {

    private final static String LOG_TAG = "ServiceHomeActivity";
    private Button mButtonBack;
    private GridView mGridView;
    private JSONArray mCategorysJArr = null;
    private FmptListAdapter fmptMainListAdapter = null;
    
    private Activity activity;
        
    
   
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_home);
        
        mButtonBack = (Button) findViewById(R.id.activity_service_home_btn_back);
        mGridView = (GridView) findViewById(R.id.activity_service_home_gridview_view);
                
        activity = this;
        
        bitmapUtils = new BitmapUtils(activity);
    
        back();
        
        gridViewItemListener();
        
        //载入数据 
        loadData("1", "9999", null);
        
        
    }
    
    /**
     * Field initializers run when the object is constructed, before onCreate, so this null does
     * not undo the assignment made in onCreate.
     */
    private BitmapUtils bitmapUtils = null; 
    
    private void gridViewItemListener(){
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                
                try {
                    // Before the first successful load the array is null, so taps are ignored; the
                    // length check also drops any position outside the array.
                    if(mCategorysJArr != null && mCategorysJArr.length() > arg2){
                        JSONObject jObject = mCategorysJArr.getJSONObject(arg2);
                        
                        Intent intent = new Intent(activity, ServiceDetailActivity.class);
                        Log.v(LOG_TAG, jObject.toString());
                        // The detail screen reads the category's name and id.
                        intent.putExtra("name", jObject.getString("name"));
                        intent.putExtra("id", jObject.getString("id"));
                        
                        startActivity(intent);
                    } 
                    
                } catch (Exception e) {
                    // A category missing "name" or "id" makes getString throw; the error is logged
                    // and no screen opens.
                    Log.v(LOG_TAG, e.getLocalizedMessage(), e);
                }
                
            }
        });
    }
    
    /**
     * 返回
     */
    private void back(){
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closing this activity returns to whichever screen started it.
               ServiceHomeActivity.this.finish();
            }
        });
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        
    }
    
    
    /**
     * 列表元素
     */
    class FmptListAdapter extends BaseAdapter{

        private final static String TAG = "FmptListAdapter";
        private LayoutInflater mInflater;
        private Context context = null;
        private JSONArray items = null;
        
        public FmptListAdapter(Context context, JSONArray items){
            mInflater = LayoutInflater.from(context);
            
            this.context = context;
            this.items = items;
        }
        
        @Override
        public int getCount() {
            // The adapter is only built from a non-empty array, so the length branch is the one
            // taken here.
            return items ==null ? 10 : items.length();
        }

        @Override
        public Object getItem(int position) {
            // Callers that need a category read the JSON array by position instead, as the click
            // listener does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d(TAG, "position == " + position);
            try {
                // An index past the array end throws JSONException, which the catch below logs,
                // and the view comes back unbound.
                JSONObject jObject = items.getJSONObject(position);
                
                ViewHolder viewHolder;
                // Recycled cells keep their ViewHolder in the view tag, so the child lookups run
                // only once per inflated cell.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.gridview_item, null);

                    viewHolder.fl_icon = (ImageView) ViewFindUtils.find(convertView, R.id.gridview_item_iv_view);
                    viewHolder.fl_text = (TextView) ViewFindUtils.find(convertView, R.id.gridview_item_tv_describe);
                    
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                
                String iconurl =  jObject.getString("icon");              
                // A null or empty icon skips the image load entirely, and only the name text is
                // set.
                if(iconurl != null && !iconurl.equals("")){
                    // Backslashes in the icon path become forward slashes, so "upload\cat\1.png"
                    // is requested as "upload/cat/1.png".
                    String imgUrl =  iconurl.replace("\\", "/");
                    L.d("FmptListAdapter", "imgUrl ==" + imgUrl);
                    
                    BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
                    
                    // The fallback drawable is decoded from resources on every bind and shown only
                    // if the image download fails.
                    displayConfig.setLoadFailedDrawable(new BitmapDrawable(BitmapFactory.decodeResource(ServiceHomeActivity.this.getResources(), R.drawable.fw1_default)));
                    bitmapUtils.display(viewHolder.fl_icon, imgUrl, displayConfig);
                }
                viewHolder.fl_text.setText(jObject.getString("name"));
              
                
                    
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            } 
            
            return convertView;
        }
        
        public class ViewHolder {
            public ImageView fl_icon;
            public TextView fl_text;
        }
    }
        
    /**
     * 加载数据
     * @param refreshView
     */
    private void loadData(String page, String limit, final PullToRefreshBase<ListView> refreshView){
        try {
            // onCreate passes page "1" with limit "9999", so one request is expected to return
            // every category; with a null refreshView, the refresh-complete calls below are
            // skipped.
            HashMap<String, String> propertys = new HashMap<String, String>();
            propertys.put("page", page);
            propertys.put("limit", limit);
            //获取最新信息
            HttpAsyncUtils.get( true, activity, "business/category/list", propertys, new HttpAsyncUtils.OnHttpListener() {
                
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    
                }
                
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    try {
                        String jsonb = responseInfo.result.toString();
                        L.d(LOG_TAG, "onSuccess:" + jsonb);
                        JSONObject jsonObject = new JSONObject(jsonb);
                        // A response without "state" throws here and ends up in the catch below;
                        // any state other than "0" is silently ignored.
                        String state =  jsonObject.getString("state");
                        
                        if(state != null && state.equals("0")){
                            JSONArray jsonA = jsonObject.getJSONArray("categorys");
                            // An empty array leaves any grid already shown in place and only shows
                            // a toast.
                            if(jsonA != null && jsonA.length() > 0){
                                
                                
                                // Each successful load replaces both the shared array and the
                                // adapter, so the click lookup and the visible cells stay in step.
                                mCategorysJArr = jsonA;
                                fmptMainListAdapter = new FmptListAdapter(activity, mCategorysJArr);
                                mGridView.setAdapter(fmptMainListAdapter);
                                
                            } else {
                                Ts.showShort(activity, "没有最新信息");
                            }
                        }
                        
                    } catch (Exception e) {
                        L.e(LOG_TAG, e.getLocalizedMessage(), e);
                    } finally{
                        if(refreshView != null){
                            refreshView.onRefreshComplete();
                        }
                    }
                }
                
                @Override
                public void onStart() {
                }
                
                @Override
                public void onFailure(HttpException error, String msg) {
                    // A network failure shows no message; it only ends the refresh indicator when
                    // one was passed in.
                    if(refreshView != null){
                        refreshView.onRefreshComplete();
                    }
                }
            });
            
        } catch (Exception e) {
            // Catches errors thrown while building or sending the request, not errors inside the
            // callbacks, which have their own handlers.
            L.e(LOG_TAG, e.getLocalizedMessage(), e);
        }
    }
  
}
