/*
 * A screen for filling in a "buy for me" delivery order: the user picks start and end addresses in
 * SiteActivity, can pick a phone number from contacts, and types a price and a request. Each
 * address result is stored in the start or end fields, chosen by site_state, which is set just
 * before the picker is launched. Once both ends have coordinates, a "shipping" request fetches the
 * fee and distance and shows them. Submitting checks the login, the addresses, the phone and the
 * price, then posts a nested JSON order and, on success, opens AffirmOrderActivity.
 */
package com.gartavia.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.AlertDialogUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HToBuyActivity extends IActivity {
  private static final String TAG = "HToBuyActivity";

  /** 填写我要买信息 **/
  @ViewInject(R.id.site_j_tstv)
  private TextView        site_j_tstv; // 选择起点

  @ViewInject(R.id.site_j_add_tstv)
  private TextView        site_j_add_tstv;

  @ViewInject(R.id.site_s_tstv)
  private TextView        site_s_tstv; // 选择终点

  @ViewInject(R.id.site_s_add_tstv)
  private TextView        site_s_add_tstv;

  @ViewInject(R.id.zj_tstv)
  private TextView        zj_tstv;     // 配送总价

  @ViewInject(R.id.jl_tstv)
  private TextView        jl_tstv;     // 配送路程

  @ViewInject(R.id.price_tstv)
  private EditText        price_tstv;  // 预估价格

  @ViewInject(R.id.buy_request_tstv)
  private EditText        buy_request_tstv; // 购买需求

  @ViewInject(R.id.phoneNumEdtv)
  private EditText        phoneNumEdtv; // 手机号码

  @ViewInject(R.id.tobuy_v)
  private RelativeLayout  tobuy_v;     // 我要买布局
 
  /** 读取起点经纬度 **/
  private SimpleDateFormat dateFormat      = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  /**
   * The start fields stay null until a picker result arrives while site_state is 0; submission is
   * refused while either coordinate is null.
   */
  private String           start           = null;
  private String           startAddr2      = null;
  private String           startLongitude  = null;
  private String           startLatitude   = null;
  /** 读取终点经纬度 **/
  private String           end             = null;
  private String           endAddr2        = null;
  private String           endLongitude    = null;
  private String           endLatitude     = null;
  /**
   * Taken from the latest picker result that carried a city code; both requests fall back to
   * "0371" when it is null or empty.
   */
  private String           cityCode        = null;
  /**
   * Set only by a successful fee response and used only for the two labels.
   */
  private String           shipping        = null;
  private String           mileage         = null;
  private Activity         ac              = null;
  private String           mapType         = "1";
  private String           srvType;
  /**
   * Must be set before each SiteActivity launch, because the result carries no marker of which end
   * it belongs to.
   */
  private int              site_state      = 0;    // 0：代表起点位置，1：代表终点位置
  private JSONObject       orderBack       = null;
  /**
   * Kept apart from the picker request code 100001 so onActivityResult can tell contact results
   * from address results.
   */
  private static final int CONTACTS        = 100011;

  @OnClick({ R.id.title_back, R.id.send_buy_order, R.id.to_site_j, R.id.to_site_s, R.id.price_tstv_ts, R.id.buy_request_ts, R.id.phoneNumXz, R.id.fy_tstv })
  public void onClick(View v) {
    boolean isOK = true;
    switch (v.getId()) {
      case R.id.send_buy_order:
        UserCInfo userinfo = FmPtUtils.getUserInfo(ac);
        // Without stored user info the order is not sent; the login screen opens with isBack set
        // to true, and the user must tap submit again afterwards.
        if (userinfo == null || userinfo.equals("")) {
          Intent loginIntent = new Intent(ac, LoginActivity.class);
          loginIntent.putExtra("isBack", true);
          startActivity(loginIntent);
        } else {
          // cityCode is required too, so at least one picker result must have carried a city code.
          if (startLongitude == null || startLatitude == null || endLongitude == null || endLatitude == null || cityCode == null) {
            isOK = false;
          }
          if (!isOK) {
            Ts.showShort(ac, "请完成选择地址");
            return;
          }

          String phoneNum = phoneNumEdtv.getText().toString();
          if (phoneNum == null || phoneNum.equals("")) {
            Ts.showShort(ac, "请输入手机号码");
            return;
          }
          // Only emptiness is checked; any text, numeric or not, is sent as the price.
          String price = price_tstv.getText().toString();
          if (price == null || price.equals("")) {
            Ts.showShort(ac, "请输入产品价格");
            return;
          }
          doSubmitOrder();
        }
        break;
      case R.id.to_site_j:
        // Marks the next address result as the start point.
        site_state = 0;
        startActivityForResult(new Intent(ac, SiteActivity.class), 100001);
        break;
      case R.id.to_site_s:
        site_state = 1;
        startActivityForResult(new Intent(ac, SiteActivity.class), 100001);
        break;
      case R.id.price_tstv_ts:
        AlertDialogUtils.showAlertDialog3(tobuy_v, ac);
        break;

      case R.id.buy_request_ts:
        AlertDialogUtils.showAlertDialog2(tobuy_v, ac);
        break;

      case R.id.phoneNumXz:
        // Opens the system contact picker; its result is read in onActivityResult under CONTACTS.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(pickIntent, CONTACTS);
        break;

      case R.id.fy_tstv:
        AlertDialogUtils.showAlertDialog(tobuy_v, ac);
        break;
        
      case R.id.title_back:
        { // 弹出窗口提示
          // The dialog cannot be dismissed by back or outside touches, so the user must choose:
          // the left button discards the form and closes the screen, the right one keeps editing.
          final NormalDialog dialog = new NormalDialog(ac);
          dialog.content("您有未提交订单，是否继续？").style(1).btnText("放弃", "继续")
              .titleTextSize(23).show();
          dialog.setCancelable(false);
          dialog.setCanceledOnTouchOutside(false);
          dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
              dialog.dismiss();
              ac.finish();
            }
          });
          dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
              dialog.dismiss();
            }
          });
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tobuy);
    ac = this;
    ViewUtils.inject(this); // 注入view和事件
    // The labels start with "0" in their format strings until a fee response replaces them.
    zj_tstv.setText(getResources().getString(R.string.s_zj, "0"));
    jl_tstv.setText(getResources().getString(R.string.s_jl, "0"));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // An address result is recognised because the picker's result code equals the request code
    // 100001. A contact pick returns RESULT_OK with request 100011 and falls through to the second
    // branch.
    if ((data != null) && (requestCode == resultCode)) { // 地址选择返回
      String site_info = data.getStringExtra("site_info");
      String site_add_info = data.getStringExtra("site_add_info");
      // Defaulting to "" keeps the label and the order field free of null.
      if (site_add_info == null)
        site_add_info = "";
      String longitude = data.getStringExtra("longitude");
      String latitude = data.getStringExtra("latitude");
      String cityCodex = data.getStringExtra("cityCode");
      L.d(TAG, "site_info ==" + site_info);
      L.d(TAG, "site_add_info ==" + site_add_info);
      L.d(TAG, "longitude ==" + longitude);
      L.d(TAG, "latitude ==" + latitude);
      L.d(TAG, "cityCodex ==" + cityCodex);
      if (site_state == 0) {
        site_j_tstv.setVisibility(View.VISIBLE);
        site_j_tstv.setText(site_info);
        site_j_add_tstv.setText(site_add_info);
        start = site_info;
        startAddr2 = site_add_info;
        startLongitude = longitude;
        startLatitude = latitude;
      } else if (site_state == 1) {
        site_s_tstv.setVisibility(View.VISIBLE);
        site_s_tstv.setText(site_info);
        site_s_add_tstv.setText(site_add_info);
        end = site_info;
        endAddr2 = site_add_info;
        endLongitude = longitude;
        endLatitude = latitude;
      }
      // A result without a city code keeps the earlier one, so picking the end after the start
      // still uses the start's city.
      if (cityCodex != null) {
        cityCode = cityCodex;
      }
      boolean isOK = true;
      // The fee is requested only once both ends have coordinates. Picking the start, then the
      // end, triggers it on the second result, and re-picking either end requests it again.
      if (startLongitude == null || startLatitude == null || endLongitude == null || endLatitude == null) {
        isOK = false;
      }
      if (isOK) {
        doFy(); // 费用调用
      }
    } else if (resultCode == RESULT_OK && requestCode == CONTACTS) {
      //获取联系人信息
      try {
        // Any lookup failure is only logged, leaving the phone field unchanged.
        String num = FmPtUtils.getPhoneNumber(ac, data);
        L.d(TAG, ">>>> 手机号:" + num);
        if (num != null) {
          phoneNumEdtv.setText(num+"");
        }
      } catch (Exception e) {
        L.e(TAG, e.getLocalizedMessage(), e);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  // 发起费用计算请求
  private void doFy() {
    try {
      // The default is written back into the field, so later requests and the submitted order use
      // it too.
      if (cityCode == null || cityCode.equals("")) {
        cityCode = "0371";
      }
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("startLongitude", startLongitude);
      jsonObject.put("startLatitude", startLatitude);
      jsonObject.put("endLongitude", endLongitude);
      jsonObject.put("endLatitude", endLatitude);
      jsonObject.put("cityCode", cityCode);
      // Both values go out as the literal string "1", not from the mapType or srvType fields.
      jsonObject.put("mapType", "1");
      jsonObject.put("srvType", "1");
      String json = jsonObject.toString();
      L.d(TAG, "doFy:" + json);
      HttpAsyncUtils.post(true, ac, "shipping", json, new HttpAsyncUtils.OnHttpListener() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
              try {
                String responseText = responseInfo.result.toString();
                L.d(TAG, "onSuccess:" + responseText);
                JSONObject jsonObject = new JSONObject(responseText);
                // Only state "0" updates the labels; any other state leaves the previous fee
                // shown. A missing key makes getString throw, and the catch below shows it as a
                // toast.
                if (jsonObject != null && jsonObject.getString("state").equals("0")) {
                  shipping = jsonObject.getString("shipping");
                  mileage = jsonObject.getString("mileage");
                  // A null value is shown as "-1" instead of the text "null".
                  zj_tstv.setText(getResources().getString(R.string.s_zj, shipping == null ? "-1" : shipping));
                  jl_tstv.setText(getResources().getString(R.string.s_jl, mileage == null ? "-1" : mileage));
                }
              } catch (Exception e) {
                Ts.showLong(ac, "费用计算异常：" + e.getLocalizedMessage());
                L.e(TAG, e.getLocalizedMessage(), e);
               }
            }

            // The empty failure callback means a network error shows nothing and leaves the labels
            // as they were.
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onStart() {
            }
          });
    } catch (Exception e) {
      L.e(TAG, e.getLocalizedMessage(), e);
      Ts.showLong(ac, "费用计算异常："+e.getLocalizedMessage());
    }
  }

  private void doSubmitOrder() {
    try {
      if (cityCode == null || cityCode.equals("")) {
        cityCode = "0371";
      }

      JSONObject jsonObject = new JSONObject();
      // The request has three parts: an action name, a position object with the city and map type,
      // and the order object.
      jsonObject.put("action", "OrderWrite");

      JSONObject position = new JSONObject();
      position.put("cityCode", cityCode);
      // Here mapType is numeric 1, while the fee request sends the string "1".
      position.put("mapType", 1);
      jsonObject.put("position", position);

      JSONObject order = new JSONObject();
      // Type 2 marks a buy order.
      order.put("type", 2); // 订单类型：我要买
      order.put("start", start);
      order.put("startAddr2", startAddr2);
      order.put("startLongitude", startLongitude); 
      order.put("startLatitude", startLatitude);
      order.put("end", end);
      order.put("endAddr2", endAddr2);
      order.put("endLongitude", endLongitude);
      order.put("endLatitude", endLatitude);
      // Name and tip are always sent empty; this screen has no inputs for them.
      order.put("name", "");
      order.put("phone", phoneNumEdtv.getText().toString());
      order.put("remark", buy_request_tstv.getText().toString());
      order.put("tip", ""); // 小费
      order.put("price", price_tstv.getText().toString());
      // The pickup time is the device clock at submission, formatted as yyyy-MM-dd HH:mm:ss.
      order.put("takeAt", dateFormat.format(new Date())); // 取货时间
      jsonObject.put("order", order);

      // Both ends are saved locally before the request is sent, so they are kept even if the order
      // fails.
      FmPtUtils.saveJsonPositionx(ac, cityCode, start, startAddr2, startLongitude, startLatitude);
      FmPtUtils.saveJsonPositionx(ac, cityCode, end, endAddr2, endLongitude, endLatitude);

      HttpAsyncUtils.post(true, ac, "user/order/create", jsonObject.toString(),
          new HttpAsyncUtils.OnHttpListener() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
              try {
                String jsonb = responseInfo.result.toString();
                JSONObject json = new JSONObject(jsonb);
                String state = json.getString("state");
                // On state "0" the returned order is passed on as a JSON string, and this screen
                // finishes so back does not return to the filled form. A non-zero state shows
                // nothing.
                if (state != null && state.equals("0")) {
                  orderBack = json.getJSONObject("order");
                  Ts.showShort(ac, "下单成功！");
                  Intent intent = new Intent(ac, AffirmOrderActivity.class);
                  intent.putExtra("orderBack", orderBack.toString());
                  startActivity(intent);
                  ac.finish();
                }
              } catch (Exception e) {
                // Reached when the response cannot be parsed or has no "state" or "order" key.
                Ts.showShort(ac, "下单失败！");
                L.e(TAG, e.getLocalizedMessage(), e);
              }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onStart() {
            }
          });
    } catch (JSONException e) {
      L.e(TAG, e.getLocalizedMessage(), e);
    }
  }
}
