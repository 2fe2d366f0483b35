/*
 * Shows one order's postman and collects a rating for it: one to five stars, four yes/no
 * checkboxes and a required text, sent as JSON. onCreate reads the Order from the "order" extra,
 * fills in the name, phone and icon, and fills and locks the form when the order is already
 * evaluated. onClick handles back, submit and the stars. Each star stores its rating as a label in
 * tv_number, and toSendtjpj maps that label back to a number. toSendtjpj posts to one of two paths
 * chosen by the order and finishes on a reply state of "0". The order field, set once in onCreate,
 * is shared with the submit path.
 */
package com.gartavia.client;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavia.client.jsonbean.Order;
import com.gartavia.client.view.CircleImageView;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交评价
 */
public class EvaluateActivity extends BaseActivity {

    private static final String TAG = "EvaluateActivity";
    /**
     * The fields are package-private because the generated binder assigns them directly from
     * outside the class. Each id here must match the one used in the binder.
     */
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_v)
    RelativeLayout titleV;
    @Bind(R.id.to_tjpj)
    Button toTjpj;
    @Bind(R.id.user_icon)
    CircleImageView userIcon;
    @Bind(R.id.pman_name)
    TextView pmanName;
    @Bind(R.id.pman_star)
    TextView pmanStar;
    /**
     * btn1 to btn4 map to evaluation1 to evaluation4 both ways: onCreate checks a box when its
     * flag is "1", and toSendtjpj sends "1" for checked and "0" otherwise.
     */
    @Bind(R.id.btn1)
    CheckBox btn1;
    @Bind(R.id.btn2)
    CheckBox btn2;
    @Bind(R.id.btn3)
    CheckBox btn3;
    @Bind(R.id.btn4)
    CheckBox btn4;
    @Bind(R.id.proposal)
    EditText proposal;
    @Bind(R.id.scroll_v)
    ScrollView scrollV;
    /**
     * Clicks on the star images change only their drawables. The rating itself is kept as the text
     * of tv_number.
     */
    @Bind(R.id.iv_star1)
    ImageView iv_star1;
    @Bind(R.id.iv_star2)
    ImageView iv_star2;
    @Bind(R.id.iv_star3)
    ImageView iv_star3;
    @Bind(R.id.iv_star4)
    ImageView iv_star4;
    @Bind(R.id.iv_star5)
    ImageView iv_star5;
    @Bind(R.id.tv_number)
    TextView tv_number;

    /**
     * Null until onCreate reads the intent extra. The submit path later reads its id, sku and
     * isWhere.
     */
    private Order order = null;
    private BitmapUtils bitmapUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // Must follow setContentView, because the binder's required lookups search the layout just
        // set.
        ButterKnife.bind(this);
        bitmapUtils = new BitmapUtils(ac);
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent. The first getter call inside
        // the try then throws, the catch below logs it, and name, icon and form keep their layout
        // defaults.
        order = (Order) intent.getSerializableExtra("order");
        L.d(TAG, "order=" + order);
        try {
            String evaluation = order.getEvaluation();
            String evaluation1 = order.getEvaluation1();
            String evaluation2 = order.getEvaluation2();
            String evaluation3 = order.getEvaluation3();
            String evaluation4 = order.getEvaluation4();
            String evaluationContent = order.getEvaluationContent();
            // String concatenation turns a null name or phone into the text "null". Five tabs
            // separate the two values.
            pmanName.setText(order.getPostmanName() + "\t\t\t\t\t" + order.getPostmanPhone());
            String s = order.getPostmanIcon();
            if (s != null) {
                // Backslashes become forward slashes, for example "a\b\c.png" becomes "a/b/c.png",
                // before the value goes to the image loader.
                String photo = s.replace("\\", "/");
                BitmapDisplayConfig config = new BitmapDisplayConfig();
                // The decoded drawable is shown in place of the icon when loading fails.
                config.setLoadFailedDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_selector)));
                bitmapUtils.display(userIcon, photo, config);// 用户头像
            }
            // Only an evaluation of exactly "1" counts as already evaluated. Any other value, null
            // included, leaves the whole form editable.
            if (evaluation != null && evaluation.equals("1")) {
                // Each flag checks its box only when it equals "1". Null or any other value clears
                // the box.
                if (evaluation1 != null && evaluation1.equals("1")) {
                    btn1.setChecked(true);
                } else {
                    btn1.setChecked(false);
                }
                if (evaluation2 != null && evaluation2.equals("1")) {
                    btn2.setChecked(true);
                } else {
                    btn2.setChecked(false);
                }
                if (evaluation3 != null && evaluation3.equals("1")) {
                    btn3.setChecked(true);
                } else {
                    btn3.setChecked(false);
                }
                if (evaluation4 != null && evaluation4.equals("1")) {
                    btn4.setChecked(true);
                } else {
                    btn4.setChecked(false);
                }
                proposal.setText(evaluationContent);
                // The submit button gets a label and is disabled, so a stored evaluation cannot be
                // sent again. The star images are not disabled and still change on click.
                toTjpj.setText("已评价");
                toTjpj.setEnabled(false);
                btn1.setEnabled(false);
                btn2.setEnabled(false);
                btn3.setEnabled(false);
                btn4.setEnabled(false);
                btn1.setEnabled(false);
                proposal.setEnabled(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Receives clicks for exactly the seven ids the binder wires. Any other view would fall
     * through the switch unhandled.
     */
    @OnClick({R.id.title_back, R.id.to_tjpj, R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                ac.finish();
                break;
            case R.id.to_tjpj:
                try {
                    // A null id stops the submit before any request. If order itself is null,
                    // getId throws and the catch below reports it.
                    String orderid = order.getId();
                    if (orderid == null) {
                        Ts.showShort(ac, "订单未知");
                        return;
                    }
                    toSendtjpj(orderid);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                    Ts.showShort(ac, "提交失败：" + e);
                }
                break;
            // Each star case colours stars 1 to n with the _y drawable and the rest with the plain
            // one, then writes that rating's label. For example, star 3 gives three _y images, two
            // plain ones and "三星". These labels must match the strings in toSendtjpj exactly.
            case R.id.iv_star1:
                iv_star1.setImageResource(R.drawable.genzong_icon_y);
                iv_star2.setImageResource(R.drawable.genzong_icon);
                iv_star3.setImageResource(R.drawable.genzong_icon);
                iv_star4.setImageResource(R.drawable.genzong_icon);
                iv_star5.setImageResource(R.drawable.genzong_icon);
                tv_number.setText("一星");
                break;
            case R.id.iv_star2:
                iv_star1.setImageResource(R.drawable.genzong_icon_y);
                iv_star2.setImageResource(R.drawable.genzong_icon_y);
                iv_star3.setImageResource(R.drawable.genzong_icon);
                iv_star4.setImageResource(R.drawable.genzong_icon);
                iv_star5.setImageResource(R.drawable.genzong_icon);
                tv_number.setText("二星");
                break;
            case R.id.iv_star3:
                iv_star1.setImageResource(R.drawable.genzong_icon_y);
                iv_star2.setImageResource(R.drawable.genzong_icon_y);
                iv_star3.setImageResource(R.drawable.genzong_icon_y);
                iv_star4.setImageResource(R.drawable.genzong_icon);
                iv_star5.setImageResource(R.drawable.genzong_icon);
                tv_number.setText("三星");
                break;
            case R.id.iv_star4:
                iv_star1.setImageResource(R.drawable.genzong_icon_y);
                iv_star2.setImageResource(R.drawable.genzong_icon_y);
                iv_star3.setImageResource(R.drawable.genzong_icon_y);
                iv_star4.setImageResource(R.drawable.genzong_icon_y);
                iv_star5.setImageResource(R.drawable.genzong_icon);
                tv_number.setText("四星");
                break;
            case R.id.iv_star5:
                iv_star1.setImageResource(R.drawable.genzong_icon_y);
                iv_star2.setImageResource(R.drawable.genzong_icon_y);
                iv_star3.setImageResource(R.drawable.genzong_icon_y);
                iv_star4.setImageResource(R.drawable.genzong_icon_y);
                iv_star5.setImageResource(R.drawable.genzong_icon_y);
                tv_number.setText("五星");
                break;
        }
    }

    private void toSendtjpj(String orderid) {
        try {
            // These defaults are always overwritten by the checkbox reads below, once the text
            // check passes.
            String satisfaction = "0";
            String skillsOfPostman = "0";
            String responseSpeed = "0";
            String deliveryExperience = "0";
            String proposal1 = proposal.getText().toString();
            // An empty text stops submission, even when boxes are checked or a star is chosen.
            if (proposal1 != null && proposal1.equals("")) {
                Ts.showShort(ac, "请输入意见内容");
                return;
            }
            satisfaction = (btn1.isChecked() ? "1" : "0");
            skillsOfPostman = (btn2.isChecked() ? "1" : "0");
            responseSpeed = (btn3.isChecked() ? "1" : "0");
            deliveryExperience = (btn4.isChecked() ? "1" : "0");
            boolean ischange = btn1.isChecked() || btn2.isChecked() || btn3.isChecked() || btn4.isChecked() ? true : false;
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", orderid);
            // Maps the label back to an integer from 1 to 5. When the text matches none of the
            // five labels, no evaluation property is added to the JSON.
            if (tv_number.getText().toString().equals("一星")) {
                jsonObject.addProperty("evaluation", 1);
            } else if (tv_number.getText().toString().equals("二星")) {
                jsonObject.addProperty("evaluation", 2);
            } else if (tv_number.getText().toString().equals("三星")) {
                jsonObject.addProperty("evaluation", 3);
            } else if (tv_number.getText().toString().equals("四星")) {
                jsonObject.addProperty("evaluation", 4);
            } else if (tv_number.getText().toString().equals("五星")) {
                jsonObject.addProperty("evaluation", 5);
            }
            jsonObject.addProperty("sku", order.getSku());
            // The four flags are sent as the strings "1" or "0", while evaluation is numeric. An
            // example body:
            // {"id":"7","evaluation":3,"sku":…,"evaluation1":"1","evaluation2":"0",…,"evaluationContent":"ok"}.
            jsonObject.addProperty("evaluation1", satisfaction);
            jsonObject.addProperty("evaluation2", skillsOfPostman);
            jsonObject.addProperty("evaluation3", responseSpeed);
            jsonObject.addProperty("evaluation4", deliveryExperience);
            jsonObject.addProperty("evaluationContent", proposal1);
            String jsonData = jsonObject.toString();
            String aSet = "";
            // An isWhere of "1" selects the batch comment path, and any other value selects the
            // order evaluation path. A null isWhere throws here and is caught by the outer
            // handler.
            if (order.getIsWhere().equals("1")) {
                aSet = "user/batch/comment";
            } else {
                aSet = "user/order/evaluation";
            }
            // Of the callbacks, only onSuccess acts on the outcome. The request is sent
            // asynchronously, so this method returns before any reply.
            HttpAsyncUtils.post(true, ac, aSet, jsonData, new HttpAsyncUtils.OnHttpListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    try {
                        String s = responseInfo.result.toString();
                        L.d(TAG, "onSuccess:" + s);
                        JSONObject object = new JSONObject(s);
                        if (object != null) {
                            // Only state "0" reports success and ends the screen. Any other state
                            // leaves it open with nothing shown. A reply without a "state" key
                            // makes getString throw a JSONException, handled below.
                            if (object.getString("state").equals("0")) {
                                Ts.showShort(ac, "发送成功");
                                ac.finish();
                            }
                        }
                    } catch (JSONException e) {
                        // Also reached when the reply body is not valid JSON.
                        Log.e(TAG, e.getLocalizedMessage(), e);
                        Ts.showLong(ac, "发送失败");
                    }
                }

                @Override
                public void onLoading(long total, long current,
                                      boolean isUploading) {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        } catch (Exception e) {
            // Covers failures while building the request, such as a null order, sku lookup or
            // isWhere, before anything is sent.
            Ts.showLong(ac, "发送异常");
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }
}
