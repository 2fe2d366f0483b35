/*
 * Shows a fixed grid of twelve food places, each with an image and a name taken from two parallel
 * arrays. Tapping a cell opens EatingDetailActivity with the tapped index as the "position" extra.
 * The embedded WebView replaces any page navigation with one fixed page, and the back image closes
 * the activity.
 */
package com.gartavia.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartavia.client.wxapi.EatingDetailActivity;

public class EatingActivity extends BaseActivity {

    private GridView gridView ;
    /**
     * Drawable ids indexed in the same order as text; both arrays hold twelve entries.
     */
    private int[] imageId;
    private String[] text;
    private ImageView activity_service_first_btn_back;
    private WebView online_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eating);
        init();

    }

    private void init() {
        gridView = (GridView)findViewById(R.id.gridView);
        online_webview = (WebView)findViewById(R.id.online_webview);
        activity_service_first_btn_back = (ImageView)findViewById(R.id.activity_service_first_btn_back);
        activity_service_first_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This order must match the names in text and the positions sent to the detail screen.
        imageId = new int[]{
                R.drawable.xushui,R.drawable.wushun,R.drawable.zhengzhoukaoyadian,
                R.drawable.gejimenbing,R.drawable.shengliji,R.drawable.dapanji,
                R.drawable.yabo,R.drawable.zhengjiao,R.drawable.jiangniurou,
                R.drawable.guojishaoji,R.drawable.zhaji,R.drawable.paomo };

        text = new String[]{
                "须水邓记猪蹄叫化鸡","五顺斋烤鸭","郑州烤鸭店(总店)","葛记焖饼",
                "胜利鸡","赵庆利大盘鸡","丰产路国琪鸭脖","京都老蔡记蒸饺","铁记酱牛肉",
                "郭记烧鸡","严庆祥炸鸡","西安老孙头泡馍"};
        MyAdapter myAdapter = new MyAdapter();
        gridView.setAdapter(myAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EatingActivity.this,EatingDetailActivity.class);
                // Only the index is passed, so the receiver depends on this array order.
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });

        // Every navigation the page attempts loads the fixed page instead. Returning true tells
        // WebView the app has handled the request.
        online_webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl("http://www.delivery-app.example/views/webview/count.html");
                return true;
            }
        });
    }

    public class MyAdapter extends BaseAdapter{

        private LinearLayout ll_item;
        private ImageView iv_item;
        private TextView tv_item;
        private View view;

        @Override
        public int getCount() {
            // The count comes from imageId, so text must hold at least as many entries.
            return imageId.length;
        }

        @Override
        public Object getItem(int position) {
            return imageId[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                // Only new cells are inflated. A holder with the looked-up views is stored in the
                // tag, and recycled cells take it from there.
                convertView = getLayoutInflater().inflate(R.layout.grideview_item,null);
                holder = new ViewHolder();
                holder.ll_item = (LinearLayout)findViewById(R.id.ll_item);
                holder.iv_item = (ImageView)convertView.findViewById(R.id.iv_item);
                holder.tv_item = (TextView)convertView.findViewById(R.id.tv_item);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Image and name are set on every call, so recycled cells show the current position.
            holder.iv_item.setImageResource(imageId[position]);
            holder.tv_item.setText(text[position]);

            return convertView;
        }
    }

    /**
     * Holder for MyAdapter cells, stored as the tag of each inflated view.
     */
    class ViewHolder{
        LinearLayout ll_item;
        ImageView iv_item;
        TextView tv_item;
    }


}
