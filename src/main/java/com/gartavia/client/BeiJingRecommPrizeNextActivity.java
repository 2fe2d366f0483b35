/*
 * Shows an image built by QRCodeUtil.createQRImage for one of two recommendation pages and shares
 * the matching page. The page is chosen by the "what" extra or by tapping tab1 or tab2. Each
 * selection sets the tab backgrounds, shows either tvYonghu or tvPaoke, and calls doErwm with the
 * page address plus the user id. doErwm builds the bitmap on a worker thread and sets it as
 * erwmT's background on the main thread. The visibility of tvYonghu and tvPaoke is the only record
 * of which tab is selected, and the commit button reads it to pick the share call.
 */
package com.gartavia.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.gartavia.client.utils.FmptShare;
import com.x.utils.QRCodeUtil;

public class BeiJingRecommPrizeNextActivity extends BaseActivity {

    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.order_title_v)
    RelativeLayout orderTitleV;
    @Bind(R.id.tab1)
    TextView tab1;
    @Bind(R.id.tab2)
    TextView tab2;
    @Bind(R.id.tab_v)
    LinearLayout tabV;
    @Bind(R.id.erwm_t)
    TextView erwmT;
    @Bind(R.id.erwm_sm)
    TextView erwmSm;
    @Bind(R.id.tab_c_1)
    RelativeLayout tabC1;
    @Bind(R.id.phone_num)
    EditText phoneNum;
    @Bind(R.id.to_tj)
    TextView toTj;
    @Bind(R.id.dx_v)
    LinearLayout dxV;
    @Bind(R.id.tab_c_2)
    RelativeLayout tabC2;
    @Bind(R.id.activity_evealution_btn_commitpingjia)
    Button activityEvealutionBtnCommitpingjia;
    @Bind(R.id.tv_yonghu)
    TextView tvYonghu;
    @Bind(R.id.tv_paoke)
    TextView tvPaoke;


    /**
     * Loaded once in onCreate and read on every tab switch and share, so its id feeds both the
     * image content and the share call.
     */
    private UserCInfo postmanInfo;

    private Intent mIntent;
    private String what;

    /**
     * The base comes from the pages.url system property, read when the activity instance is
     * created. The path is appended with no separator, so the base must end in a slash, and the
     * trailing ? lets callers add userId= directly.
     */
    private final String PaokeIP = System.getProperty("pages.url", "http://www.errand.example/") + "views/recommend/recommendWx.html?";
    private final String YonghuIP = System.getProperty("pages.url", "http://www.errand.example/") + "views/recommend/recommendWxuser.html?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bei_jing_recomm_prize_next);
        ButterKnife.bind(this);

        mIntent = getIntent();
        what = mIntent.getStringExtra("what");
        postmanInfo = FmPtUtils.getUserInfo(ac);
        // A missing or empty extra, or any value other than "yonghu" or "paoke", leaves both tabs
        // as the layout set them and generates no image.
        if (!TextUtils.isEmpty(what)) {

            if (what.equals("yonghu")) {
                tab1.setBackgroundResource(R.drawable.t_bg);
                tab2.setBackgroundResource(R.drawable.t_bg_w);
                tvYonghu.setVisibility(View.VISIBLE);
                tvPaoke.setVisibility(View.GONE);
                // For a user id of 42 the content is YonghuIP followed by userId=42.
                doErwm(YonghuIP + "userId=" + postmanInfo.getId());
            } else if (what.equals("paoke")) {
                tab2.setBackgroundResource(R.drawable.t_bg);
                tab1.setBackgroundResource(R.drawable.t_bg_w);
                tvPaoke.setVisibility(View.VISIBLE);
                tvYonghu.setVisibility(View.GONE);
                doErwm(PaokeIP + "userId=" + postmanInfo.getId());
            }
        }

    }

    /**
     * Decodes the launcher icon on the calling thread. It then hands the content, a 250 by 250
     * size and the icon to QRCodeUtil.createQRImage on a new thread; a null result leaves erwmT
     * unchanged.
     */
    private void doErwm(final String content) {
        Bitmap logoBm = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = QRCodeUtil.createQRImage(content, 250, 250, logoBm);
                if (bitmap != null) {
                    // Android views may only be changed on the main thread, so the background is
                    // set through runOnUiThread.
                    ac.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            erwmT.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    });
                }
            }
        }).start();
    }

    @OnClick({R.id.title_back, R.id.tab1, R.id.tab2, R.id.activity_evealution_btn_commitpingjia})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                ac.finish();
                break;
            case R.id.tab1:
                tab1.setBackgroundResource(R.drawable.t_bg);
                tab2.setBackgroundResource(R.drawable.t_bg_w);
                tvYonghu.setVisibility(View.VISIBLE);
                tvPaoke.setVisibility(View.GONE);
                doErwm(YonghuIP + "userId=" + postmanInfo.getId());
                break;
            case R.id.tab2:
                // Here doErwm runs before the tab state changes, which makes no difference since
                // it reads no view state and its image arrives later anyway.
                doErwm(PaokeIP + "userId=" + postmanInfo.getId());
                tab2.setBackgroundResource(R.drawable.t_bg);
                tab1.setBackgroundResource(R.drawable.t_bg_w);
                tvPaoke.setVisibility(View.VISIBLE);
                tvYonghu.setVisibility(View.GONE);
                break;
            case R.id.activity_evealution_btn_commitpingjia:
                // If neither label is VISIBLE, the click does nothing.
                if (tvPaoke.getVisibility() == View.VISIBLE) {
                    FmptShare.ymToshareRecommPrizePaoke(ac, postmanInfo.getId());
                } else if (tvYonghu.getVisibility() == View.VISIBLE) {
                    FmptShare.ymToshareRecommPrizeYonghu(ac, postmanInfo.getId());
                }
                break;
        }
    }
}
