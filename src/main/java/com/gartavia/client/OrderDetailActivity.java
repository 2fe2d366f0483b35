/*
 * Shows one delivery order and lets the customer act on it according to its state. The order comes
 * as an intent extra or is fetched by sku, and each successful fetch replaces the order field and
 * calls initV. initV picks the status text, step icons and the labels of two action buttons from
 * the order's state and evaluation codes. Taps are dispatched by the buttons' current labels, so
 * initV decides which action runs: tip entry then a payment sheet then a payment request,
 * cancelling with a reason, tracking, dialling, reviewing or sharing. A state-change broadcast
 * triggers a refetch, and a background loop refreshes the waiting text each second while the state
 * is 2.
 */
package com.gartavia.client;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.gartavia.client.fragment.FragmentSendAddr;
import com.gartavia.client.jsonbean.Order;
import com.gartavia.client.utils.FmPtUtils;
import com.gartavia.client.utils.FmptShare;
import com.gartavia.client.view.CustomEditDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.AlertDialogUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import com.gartavia.client.pay.WxPay;

import org.json.JSONObject;

import com.gartavia.client.pay.ZfbInfo;
import com.gartavia.client.pay.ZfbPay;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * These view fields are filled by OrderDetailActivity$$ViewBinder during ButterKnife.bind in
     * onCreate. They are null before that call.
     */
    @Bind(R.id.scroll_v)
    ScrollView scrollV;
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.state_tstv)
    TextView stateTstv;
    @Bind(R.id.state_ts_tstv)
    TextView stateTsTstv;
    @Bind(R.id.btn_1v)
    Button btn1v;
    @Bind(R.id.btn_2v)
    Button btn2v;
    @Bind(R.id.title_v)
    RelativeLayout titleV;
    @Bind(R.id.ims_1v)
    ImageView ims1v;
    @Bind(R.id.ims_2v)
    ImageView ims2v;
    @Bind(R.id.ims_3v)
    ImageView ims3v;
    @Bind(R.id.ims_4v)
    ImageView ims4v;
    @Bind(R.id.sku_tstv)
    TextView skuTstv;
    @Bind(R.id.createAt_tstv)
    TextView createAtTstv;
    @Bind(R.id.start_tstv)
    TextView startTstv;
    @Bind(R.id.end_tstv)
    TextView endTstv;
    @Bind(R.id.mileage_tstv)
    TextView mileageTstv;
    @Bind(R.id.price_tstv)
    TextView priceTstv;
    @Bind(R.id.shipping_tstv)
    TextView shippingTstv;
    @Bind(R.id.tip_tstv)
    TextView tipTstv;
    @Bind(R.id.phone_tstv)
    TextView phoneTstv;
    @Bind(R.id.hongbao_tstv)
    TextView hongbaoTstv;
    @Bind(R.id.remark_tstv)
    TextView remarkTstv;
    @Bind(R.id.Rl_all)
    RelativeLayout RlAll;
    private static final String TAG = "OrderDetailActivity";
    /**
     * Starts as the intent extra or null and is replaced by each successful detail fetch, so every
     * handler reads the latest server copy.
     */
    private Order order = null;
    /**
     * Copied from the incoming order only. When the screen starts from an sku alone it stays
     * empty, so the buttons keep the layout's visibility and the waiting text uses the longer
     * wording.
     */
    private String isWhere = "";
    private RelativeLayout balancepaid, alipaid, wxpaid;
    private TextView ddsm_tstv;
    /**
     * Selected payment option, 1, 2 or 3, set by the icons and rows of the payment sheet. doTip
     * sends it and doResult branches on it.
     */
    private int payType = 3;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // 定义IntentFilter 对象
    private IntentFilter mIntentFilter = null;

    /**
     * The extra defaults to -11, so a broadcast without orderState is ignored. Any other value
     * refetches the current order by its sku, and exceptions are only logged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int orderState = intent.getIntExtra("orderState", -11);
                if(orderState != -11){
                    getOrderDetail(order.getSku());
                }
            } catch (Exception e) {
                L.e(TAG, e.getLocalizedMessage(), e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // Registered before the first fetch is started. onDestroy unregisters it.
        mIntentFilter = new IntentFilter("fmpt_order_state_change_action");
        ac.registerReceiver(receiver, mIntentFilter);
        Intent i = getIntent();
        order = (Order) i.getSerializableExtra("order");
        // Both action buttons are hidden when the order's isWhere is "1" and shown otherwise.
        // equals is called on the returned value, so it needs to be non-null.
        if (order != null) {
            isWhere = order.getIsWhere();
            if (isWhere.equals("1")) {
                btn1v.setVisibility(View.GONE);
                btn2v.setVisibility(View.GONE);
            } else {
                btn1v.setVisibility(View.VISIBLE);
                btn2v.setVisibility(View.VISIBLE);
            }
        }

        // In both cases the views are filled only from the fetched copy, never directly from the
        // extra. Until the reply arrives, the views show the layout defaults.
        if (order == null) {
            String orderSku = i.getStringExtra("orderSku");
            getOrderDetail(orderSku);
        } else {
            getOrderDetail(order.getSku());
        }
    }

    /**
     * Requests order/detail with the sku as its property. On a reply whose state is the string
     * "0", it parses the nested order object with Gson, swaps it into the order field and redraws
     * through initV. Any other state, a parse error or a network failure leaves the screen
     * unchanged, and errors are only logged.
     */
    public void getOrderDetail(String sku) {
        try {
            Log.d(TAG, "getOrderDetail sku =" + sku);
            HashMap<String, String> propertys = new HashMap<String, String>();
            propertys.put("sku", sku);
            HttpAsyncUtils.get(false, ac, "order/detail", propertys, new HttpAsyncUtils.OnHttpListener() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    String jsonb = responseInfo.result.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonb);
                        if (jsonObject != null) {
                            if (jsonObject.getString("state").equals("0")) {
                                Order newOrder = new Gson().fromJson(jsonObject.getJSONObject("order").toString(), Order.class);
                                if (newOrder != null) {
                                    order = newOrder;
                                    initV();
                                }
                            }
                        }
                    } catch (Exception e) {
                        L.e(TAG, e.getLocalizedMessage(), e);
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        } catch (Exception e) {
            L.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Opens a digits-only entry dialog for the tip. A valid amount is written to the tip field and
     * the order, and payDialog opens.
     */
    private void addTip() {
        final CustomEditDialog editDialog = new CustomEditDialog(ac);
        editDialog.show();
        final EditText dialog_editv = editDialog.getDialogEditv();
        dialog_editv.setHint("请输入小费金额");
        dialog_editv.setLines(1);
        // 2 is the value of InputType.TYPE_CLASS_NUMBER.
        dialog_editv.setInputType(2);//只能输入数字
        dialog_editv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = dialog_editv.getText().toString();
                // 禁止首位为“0”
                if (!TextUtils.isEmpty(text)) {
                    // Drops one leading zero per pass. Because setText fires this watcher again,
                    // "007" becomes "07" and then "7", and the cursor is moved to the end each
                    // time. A lone "0" is kept here and is rejected on submit instead.
                    if (text.substring(0, 1).equals("0")) {
                        if (text.length() > 1) {
                            dialog_editv.setText(text.substring(1));
                            dialog_editv.setSelection(dialog_editv.getText().toString().length());
                        }
                    }
                }
            }
        });
        // The dialog cannot be dismissed with back or with a tap outside it.
        editDialog.setCancelable(false);
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.setOnPositiveButtonListener("提交", new CustomEditDialog.OnPositiveButtonListener() {
            @Override
            public void setPositiveButton() {
                // Stores the text in the tip field, which payDialog displays and doTip sends.
                // Empty text and "0" only produce a toast.
                tip = dialog_editv.getText().toString();
                if (tip == null || tip.equals("") || tip.equals("0")) {
                    Ts.showShort(OrderDetailActivity.this.ac, "请输入小费金额");
                } else {
                    order.setTip(tip);
                    payDialog();
                }
            }
        });
    }

    /**
     * Builds the payment sheet as a full-width dialog at the bottom of the screen, resets the
     * selection to option 3 and wires the option rows, option icons and confirm button.
     */
    private void payDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.paydialog, null);
        // This is the same view that is later stored in balancepaid, so that row's listener is
        // attached to a hidden view.
        RelativeLayout top = (RelativeLayout) view.findViewById(R.id.paydialog_relative_balancepaid);
        top.setVisibility(View.GONE);
        dialog = new Dialog(this, R.style.theme_dialog);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // y equal to the display height pushes the window down, and width -1 is the MATCH_PARENT
        // value.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = -1;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Pushes the edited attributes to the window, which is already showing.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        rdbt_1 = (ImageView) view.findViewById(R.id.paydialog_rdbt_1);
        rdbt_2 = (ImageView) view.findViewById(R.id.paydialog_rdbt_2);
        rdbt_3 = (ImageView) view.findViewById(R.id.paydialog_rdbt_3);
        ddsm_tstv = (TextView) view.findViewById(R.id.paydialog_ddsm_tstv);
        // A new sheet marks the third option and sets payType to match it.
        payType = 3;
        rdbt_3.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
        // Shows the amount entered in addTip as the sum to pay.
        ddsm_tstv.setText(tip);
        mButtonMakesurepay = (Button) view.findViewById(R.id.paydialog_btn_makesurepay);
        balancepaid = (RelativeLayout) view.findViewById(R.id.paydialog_relative_balancepaid);
        alipaid = (RelativeLayout) view.findViewById(R.id.paydialog_relative_alipaid);
        wxpaid = (RelativeLayout) view.findViewById(R.id.paydialog_relative_wxpaid);
        // These need the view fields assigned just above. Each new sheet reassigns them, so the
        // listeners always act on the current sheet's views.
        relativeListener();
        imageListener();
        makesure();
    }

    /**
     * Cancels the sheet before sending, so it is gone while the request runs. doTip reads payType
     * and tip at that moment.
     */
    private void makesure() {
        mButtonMakesurepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                doTip();
            }
        });
    }

    private void doTip() {
        // 清除其他页面的支付标记
        ServicePayActivity.isFw = false;
        FragmentSendAddr.isOrder = false;
        BatchOrdersActivity.isBatch = false;
        ServiceDetailNextActivity.isFWSpay = false;
        int payFrom = 0;
        try {
            // payFrom is 2 only for option 3 and 0 otherwise. For example, payType 2 sends payFrom
            // 0.
            if (this.payType == 3) {
                payFrom = 2;
            }
            // The request body holds action OrderPay with the order sku, a fixed clientIp, the
            // chosen payType and payFrom, and the tip as text.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "OrderPay");
            jsonObject.put("sku", order.getSku());
            jsonObject.put("clientIp", "8.8.8.8");
            jsonObject.put("payType", this.payType);
            jsonObject.put("payFrom", payFrom);
            jsonObject.put("tip", this.tip);
            final String json = jsonObject.toString();
            L.d(TAG, "doTip:" + json);
            // Posts to user/tip. Only a reply whose state is "0" goes on to doResult, which
            // receives the whole reply object. Other states and network failures show no message.
            HttpAsyncUtils.post(true, this.ac, "user/tip", json, new HttpAsyncUtils.OnHttpListener() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    try {
                        String jsonb = responseInfo.result.toString();
                        L.d(TAG, "onSuccess:" + jsonb);
                        JSONObject jsonObject = new JSONObject(jsonb);
                        if (jsonObject != null) {
                            if (jsonObject.getString("state").equals("0")) {
                                doResult(OrderDetailActivity.this.payType, jsonObject);
                            }
                        }
                    } catch (Exception e) {
                        // A reply that fails to parse is shown to the user with the exception text
                        // and is also logged.
                        Ts.showLong(ac, "支付异常 ：" + e);
                        L.e(TAG, e.getLocalizedMessage(), e);
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        } catch (Exception e) {
            L.e(TAG, e.getLocalizedMessage(), e);
            Ts.showLong(ac, "支付异常：" + e);
        }
    }

    /**
     * Completes a successful tip request for the chosen option. Option 1 refreshes the stored user
     * and reopens this screen. Option 2 starts ZfbPay with the reply's payTask. Option 3 hands the
     * whole reply to WxPay. Any other value does nothing.
     */
    private void doResult(int payType, JSONObject jsonObject) {
        switch (payType) {
            case 1:
                //余额支付成功，更新本地保存用户数据
                FmPtUtils.upDateUser(ac);

                Ts.showShort(OrderDetailActivity.this.ac, "[余额]支付成功");
                // Passes both the sku and the current order, so the new instance takes the order
                // path in onCreate and refetches by that sku. Finishing this instance leaves only
                // the new one showing.
                Intent i = new Intent(ac, OrderDetailActivity.class);
                i.putExtra("orderSku", order.getSku());
                i.putExtra("order", order);
                startActivity(i);
                ac.finish();
                break;
            case 2:
                try {
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        // payTask is a JSON string inside the reply, parsed into ZfbInfo and
                        // passed on together with the order's sku.
                        ZfbInfo payInfo = new Gson().fromJson(jsonObject.getString("payTask"), ZfbInfo.class);
                        ZfbPay.doPay(ac, payInfo, this.order.getSku());
                    } else {
                        Ts.showLong(ac, "[支付宝]支付失败 ：" + state);
                    }
                } catch (Exception e) {
                    Ts.showLong(ac, "[支付宝]支付异常 ：" + e);
                    L.e(TAG, e.getLocalizedMessage(), e);
                }
                break;
            case 3:
                try {
                    // The boolean result is only logged, and no message is shown whether it is
                    // true or false.
                    boolean isOK = WxPay.doPay(ac, jsonObject);
                    L.d(TAG, "doWxPay:" + isOK);
                } catch (Exception e) {
                    Ts.showLong(ac, "[微信]支付异常 ：" + e);
                    L.e(TAG, e.getLocalizedMessage(), e);
                }
                break;
        }
    }

    /**
     * Icon taps here and row taps in relativeListener apply the same mapping: the first, second
     * and third option set payType 1, 2 and 3. Each tap marks exactly one icon as selected, so the
     * two methods must be changed together.
     */
    private void imageListener() {

        rdbt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                rdbt_1.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
                rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
            }
        });
        rdbt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_2.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
                rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
            }
        });
        rdbt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 3;
                rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_3.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
            }
        });
    }

    /**
     * Same effect as the icon listeners, so a tap anywhere on a row selects that option.
     */
    private void relativeListener() {
        balancepaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                rdbt_1.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
                rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
            }
        });
        alipaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_2.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
                rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
            }
        });
        wxpaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 3;
                rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_3.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
            }
        });
    }

    /**
     * 取消订单
     */
    private void doTocancel() {
        // Asks for a cancellation reason in a five-line dialog. An empty reason is refused with a
        // toast. Otherwise the order id and the reason are posted to user/order/cancel.
        final CustomEditDialog editDialog = new CustomEditDialog(ac);
        editDialog.show();
        final EditText dialog_editv = editDialog.getDialogEditv();
        dialog_editv.setHint("请输入取消订单原因");
        dialog_editv.setLines(5);
        editDialog.setCancelable(false);
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.setOnPositiveButtonListener("提交", new CustomEditDialog.OnPositiveButtonListener() {
            @Override
            public void setPositiveButton() {
                String reason = dialog_editv.getText().toString();
                if (reason == null || reason.equals("")) {
                    Ts.showShort(ac, "请输入取消订单原因");
                } else {
                    // The request is built with Gson's JsonObject, while the reply is read with
                    // org.json's JSONObject.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("id", order.getId());
                    jsonObject.addProperty("reason", reason);
                    final String json = jsonObject.toString();
                    HttpAsyncUtils.post(true, ac, "user/order/cancel", json, new HttpAsyncUtils.OnHttpListener() {
                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo) {
                            try {
                                String jsonb = responseInfo.result.toString();
                                L.d(TAG, "onSuccess:" + jsonb);
                                JSONObject jsonObject = new JSONObject(jsonb);
                                if (jsonObject != null) {
                                    // Only state "0" shows the confirmation. Other states and
                                    // network failures leave the screen unchanged with no message.
                                    if (jsonObject.getString("state").equals("0")) {
                                        BaseAnimatorSet bas_in = new FlipVerticalSwingEnter();
                                        BaseAnimatorSet bas_out = new FadeExit();
                                        final MaterialDialog dialog = new MaterialDialog(ac);
                                        dialog.content("提交取消订单成功").btnNum(1).title("提示").
                                                btnText("完成").titleTextSize(23)
                                                .showAnim(bas_in).dismissAnim(bas_out).show();
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                        // The confirmation can only be closed through its single
                                        // button. The Handler is created inside this click
                                        // callback, so the delayed finish runs on the main thread.
                                        dialog.setOnBtnClickL(new OnBtnClickL() {
                                            @Override
                                            public void onBtnClick() {
                                                dialog.dismiss();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ac.finish();// 1秒钟之后finish
                                                    }
                                                }, 1000);
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                L.e(TAG, e.getLocalizedMessage(), e);
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Receives taps forwarded by the ViewBinder for the three listed ids. The two action buttons
     * are told apart by id here and by label in doBtn1 and doBtn2.
     */
    @OnClick({R.id.title_back, R.id.btn_1v, R.id.btn_2v})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                ac.finish();
                break;
            case R.id.btn_1v:
                doBtn1();
                break;
            case R.id.btn_2v:
                doBtn2();
                break;

        }
    }

    /**
     * Runs the action that matches the label initV gave button 1: the tip dialog, the tracking
     * map, the dialer with the order's postmanPhone, or the review screen. A label with no match,
     * such as "已评论" set for reviewed orders, does nothing.
     */
    private void doBtn1() {
        String str = btn1v.getText().toString();
        Log.d(TAG, "doBtn1 str =" + str);
        if (str.equals("加小费")) {
            addTip();
        } else if (str.equals("订单跟踪")) {
            Intent intent = new Intent(this.ac, OrderTraceMapActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
        } else if (str.equals("电话催单")) {
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still
            // places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + order.getPostmanPhone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (str.equals("评论")) {
            Intent intent = new Intent(ac, EvaluateActivity.class);
            intent.putExtra("order", order);
            ac.startActivity(intent);
        }
    }

    /**
     * Matches button 2's label to the cancel dialog, to the dialer with the order's phone, or to
     * sharing with the order's user.
     */
    private void doBtn2() {
        String str = btn2v.getText().toString();
        Log.d(TAG, "doBtn2 str =" + str);
        if (str.equals("取消订单")) {
            doTocancel();
        } else if (str.equals("提醒已发货")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + order.getPhone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (str.equals("分享")) {
            FmptShare.ymToShareRed(this.ac, order.getUser());
        }
    }

    /**
     * Views of the current payment sheet, reassigned each time payDialog runs.
     */
    private Dialog dialog;
    private RelativeLayout activity_affirmorder_relayout_red;
    private ImageView rdbt_2, rdbt_1, rdbt_3;
    private Button mButtonMakesurepay;
    /**
     * Last amount typed in the tip dialog, kept as text.
     */
    private String tip;


    /**
     * Formats a millisecond span as whole minutes followed by the remaining whole seconds,
     * truncating both. For example, 125000 ms gives f = 2 and s = 5, so the result is "2分5秒". The
     * result is never null.
     */
    private static String getDifDate(long d) {
        String dif = "";
        try {
            long f = d / (60 * 1000);
            dif += f + "分";
            long s = (d - f * 60 * 1000) / 1000;
            dif += s + "秒";
        } catch (Exception e) {
            L.e(TAG, e.getLocalizedMessage(), e);
        }
        return dif;
    }

    /**
     * createAt, takeAt and sendAt are parsed with this pattern. A timestamp that does not match
     * makes its derived text stay empty.
     */
    private SimpleDateFormat dateFormatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Shared by the timer thread that initV starts and by onDestroy, and the loop ends once it is
     * false. It is never set back to true, so threads started by later initV calls exit without
     * looping.
     */
    private boolean isRun = true;

    /**
     * Starts a once-per-second timer thread, then fills the views from order according to its
     * state. Each call starts another thread.
     */
    private void initV() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On each pass, state 2 posts an update of the waiting text to the UI
                        // thread. Any other state clears isRun, and the loop ends after this
                        // pass's sleep.
                        while (isRun) {
                            try {
                                if (order.getState().equals("2")) {
                                    ac.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String ddsj = "";
                                            try {
                                                // Waiting time is the current time minus createAt.
                                                // For example, an order created 3 min 20 s ago gives
                                                // "3分20秒". A parse failure leaves ddsj empty and the
                                                // text untouched.
                                                long cAt = dateFormatTime.parse(
                                                        order.getCreateAt()).getTime();
                                                long d = System.currentTimeMillis() - cAt;
                                                String dif = getDifDate(d);
                                                if (dif != null) {
                                                    if (isWhere.equals("1")) {
                                                        ddsj = "您等了" + dif;
                                                    } else {
                                                        ddsj = "您等了" + dif + "，";
                                                    }
                                                }
                                            } catch (Exception e) {
                                                L.e(TAG,
                                                        e.getLocalizedMessage(), e);
                                            }
                                            if (ddsj != null
                                                    && !ddsj.equals("")) {
                                                // When isWhere is "1", only the elapsed time is
                                                // shown. Otherwise it is wrapped in a prompt to add
                                                // a tip.
                                                if (isWhere.equals("1")) {
                                                    stateTsTstv.setText(ddsj);
                                                } else {
                                                    stateTsTstv
                                                            .setText("平均接单时间约为5分钟，"
                                                                    + ddsj
                                                                    + "还没有跑客接单，打赏些小费试试~");
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    isRun = false;
                                }
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                Log.e(TAG, e.getLocalizedMessage(), e);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getLocalizedMessage(), e);
                    }
                }
            }).start();

            if (order != null) {
                String state = order.getState();
                String evaluation = order.getEvaluation();
                // Branch order matters. States 2, 3 and 4 match first whatever the evaluation,
                // then state 5 with evaluation "0", and any remaining order whose evaluation is
                // not "0" counts as reviewed. An order that matches none keeps its raw state code
                // for stateTstv and leaves the buttons and icons as they were.
                if (state.equals("2")) {
                    //1.已付款
                    state = "付款成功，等待跑客接单";
                    // The button labels set in each branch choose the actions in doBtn1 and
                    // doBtn2.
                    btn1v.setText("加小费");
                    btn2v.setText("取消订单");
                    ims1v.setImageResource(R.drawable.dingdan_yifukuan_y);
                    ims2v.setImageResource(R.drawable.yijiedan);
                    ims3v.setImageResource(R.drawable.peisongzhong);
                    ims4v.setImageResource(R.drawable.yiwancheng);
                } else if (state.equals("3")) {
                    //2.已接单
                    state = "已接单，等待跑客取货";
                    stateTsTstv
                            .setText("请与跑客及时电话沟通，告知商品详细需求，避免造成不必要的误会。");
                    btn1v.setText("订单跟踪");
                    btn2v.setText("取消订单");
                    ims1v.setImageResource(R.drawable.dingdan_yifukuan_y);
                    ims2v.setImageResource(R.drawable.yijiedan_y);
                    ims3v.setImageResource(R.drawable.peisongzhong);
                    ims4v.setImageResource(R.drawable.yiwancheng);
                } else if (state.equals("4")) {
                    //3.已取货
                    state = "已取货，配送中...";
                    String sm = "";
                    try {
                        // The remaining time counts down from 60 minutes after takeAt and is
                        // clamped at 0. Taken 25 min ago shows 35, and taken 70 min ago shows 0. A
                        // parse failure leaves the number empty.
                        long cAt = dateFormatTime.parse(
                                order.getTakeAt()).getTime();
                        long d = (System.currentTimeMillis() - cAt);
                        long f = d / (60 * 1000);
                        int x = (int) (60 - f);
                        if (x <= 0) {
                            x = 0;
                        }
                        sm = x + "";
                    } catch (Exception e) {
                        L.e(TAG, e.getLocalizedMessage(), e);
                    }
                    stateTsTstv.setText("货已上路，预计" + sm + "分钟送达，请耐心等待...");
                    btn1v.setText("电话催单");
                    btn2v.setText("提醒已发货");
                    ims1v.setImageResource(R.drawable.dingdan_yifukuan_y);
                    ims2v.setImageResource(R.drawable.yijiedan_y);
                    ims3v.setImageResource(R.drawable.peisongzhong_y);
                    ims4v.setImageResource(R.drawable.yiwancheng);
                } else if (state.equals("5") && evaluation.equals("0")) {
                    //4.已送达 未评论
                    state = "已送达/未评论";
                    String sm = "";
                    try {
                        long cAt = dateFormatTime.parse(
                                order.getCreateAt()).getTime();
                        long sAt = dateFormatTime.parse(
                                order.getSendAt()).getTime();
                        // Delivery duration is sendAt minus createAt, formatted by getDifDate.
                        long d = sAt - cAt;
                        String dif = getDifDate(d);
                        if (dif != null
                                ) {
                            sm = ",耗时：" + dif + "。";
                        }
                    } catch (Exception e) {
                        L.e(TAG, e.getLocalizedMessage(), e);
                    }
                    stateTsTstv.setText("货品已安全送达\n里程"
                            + order.getMileage() + "千米" + sm);
                    btn1v.setText("评论");
                    btn2v.setText("分享");
                    ims1v.setImageResource(R.drawable.dingdan_yifukuan_y);
                    ims2v.setImageResource(R.drawable.yijiedan_y);
                    ims3v.setImageResource(R.drawable.peisongzhong_y);
                    ims4v.setImageResource(R.drawable.yiwancheng_y);
                } else if (!evaluation.equals("0")) {
                    //5.已评论
                    state = "已评论";
                    String sm = "";
                    try {
                        long cAt = dateFormatTime.parse(
                                order.getCreateAt()).getTime();
                        long sAt = dateFormatTime.parse(
                                order.getSendAt()).getTime();
                        long d = sAt - cAt;
                        String dif = getDifDate(d);
                        if (dif != null) {
                            sm = ",耗时：" + dif + "。";
                        }
                    } catch (Exception e) {
                        L.e(TAG, e.getLocalizedMessage(), e);
                    }
                    stateTsTstv.setText("货品已安全送达\n里程"
                            + order.getMileage() + "千米" + sm);
                    // This label matches no action in doBtn1, so button 1 does nothing for
                    // reviewed orders.
                    btn1v.setText("已评论");
                    btn2v.setText("分享");
                    ims1v.setImageResource(R.drawable.dingdan_yifukuan_y);
                    ims2v.setImageResource(R.drawable.yijiedan_y);
                    ims3v.setImageResource(R.drawable.peisongzhong_y);
                    ims4v.setImageResource(R.drawable.yiwancheng_y);
                    // Runs each time this branch does, including after every refetch, with RlAll,
                    // this screen and the order's user.
                    AlertDialogUtils.showAlertDialog9(RlAll, this.ac, order.getUser());
                }

                // Shows the text chosen above, or the raw state code when no branch matched.
                stateTstv.setText(state);
                // Null fields show as empty text. Prices, tip, shipping and coupon get the 元
                // suffix, and mileage gets 公里, only when a value is present.
                skuTstv.setText(order.getSku() == null ? "" : order.getSku());
                createAtTstv.setText(order.getCreateAt() == null ? ""
                        : order.getCreateAt());
                startTstv.setText(order.getStart() + order.getStartAddr2());
                endTstv.setText(order.getEnd() + order.getEndAddr2());
                mileageTstv.setText(order.getMileage() == null ? ""
                        : order.getMileage() + "公里");
                priceTstv.setText(order.getPrice() == null ? "" : order.getPrice()
                        + "元");
                tipTstv.setText(order.getTip() == null ? ""
                        : order.getTip() + "元");
                phoneTstv.setText(order.getPhone() == null ? ""
                        : order.getPhone());
                shippingTstv.setText(order.getShipping() == null ? ""
                        : order.getShipping() + "元");
                remarkTstv.setText(order.getRemark() == null ? ""
                        : order.getRemark());
                hongbaoTstv.setText(order.getCouponAmount() == null ? ""
                        : order.getCouponAmount() + "元");
            }
        } catch (Exception e) {
            L.e(TAG, e.getLocalizedMessage(), e);
        }
    }


    /**
     * Stops the timer loop, which exits after its current sleep, and unregisters the receiver. The
     * try keeps a failure there from skipping super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        try {
            isRun = false;
            unregisterReceiver(receiver);
        } catch (Exception e) {
            L.e(TAG, e.getLocalizedMessage(), e);
        }
        super.onDestroy();
    }
}
