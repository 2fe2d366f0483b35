/*
 * Shows a screen with two choices, tuijian_yonghu and tuijian_paoke, whose fields and clicks
 * ButterKnife fills and routes to onClick along with title_back's. onClick opens
 * BeiJingRecommPrizeNextActivity with a "what" extra of "yonghu" or "paoke", so that screen knows
 * which one to show.
 */
package com.gartavia.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class BeiJingRecommPrizeActivity extends BaseActivity {

    /**
     * Fields are package-private so the generated binder in the same package can assign them.
     */
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.set_title_v)
    RelativeLayout setTitleV;
    @Bind(R.id.iv1)
    TextView iv1;
    @Bind(R.id.iv2)
    ImageView iv2;
    @Bind(R.id.tuijian_yonghu)
    TextView tuijianYonghu;
    @Bind(R.id.tuijian_paoke)
    TextView tuijianPaoke;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bei_jing_recomm_prize);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.title_back, R.id.tuijian_yonghu, R.id.tuijian_paoke})
    public void onClick(View view) {
        // The intent is built on every click, but only the two choice cases use it; title_back
        // just calls finish on ac.
        Intent mIntent=new Intent(ac,BeiJingRecommPrizeNextActivity.class);
        switch (view.getId()) {
            case R.id.title_back:
                ac.finish();
                break;
            case R.id.tuijian_yonghu:
                mIntent.putExtra("what","yonghu");
                startActivity(mIntent);
                break;
            case R.id.tuijian_paoke:
                mIntent.putExtra("what","paoke");
                startActivity(mIntent);
                break;
        }
    }
}
