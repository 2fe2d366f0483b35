/*
 * Shows the web page for one service and leads on to ordering it. onCreate parses the JSON string
 * passed as the "json" extra, titles the screen with its "name", and loads a page whose path ends
 * in its "id". The button opens ServiceDetailActivity for that service.
 */
package com.gartavia.client;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class SerActivity extends BaseActivity {
    private ImageView btn_back;
    private Intent mIntent;
    private JSONObject json;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_web);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        WebView online_webview = (WebView) findViewById(R.id.online_webview);
        Button btn_xiadan = (Button) findViewById(R.id.btn_xiadan);
        mIntent = getIntent();
        String jsonStr = mIntent.getStringExtra("json");
        try {
            // If the extra fails to parse, or lacks "name" or "id", the JSONException is only
            // printed, and id keeps null when the URL below is built.
            json = new JSONObject(jsonStr);
            tv_title.setText(json.getString("name"));
            id = json.getString("id");
            Log.e("qqq", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // System.getProperty falls back to the default base when "pages.url" is unset. The base
        // must end in a slash because the path is appended directly.
        String url = System.getProperty("pages.url", "http://www.errand-service.example/")
                + "views/weixin/serve/service" + id + ".html";
        online_webview.loadUrl(url);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Passes the shown title and the parsed id as the "name" and "id" extras that
        // ServiceDetailActivity reads in onCreate.
        btn_xiadan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SerActivity.this, ServiceDetailActivity.class);
                intent.putExtra("name", tv_title.getText().toString());
                intent.putExtra("id", id);
                startActivity(intent);

            }
        });
    }
}
