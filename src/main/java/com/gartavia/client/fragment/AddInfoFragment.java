/*
 * Order-entry screen that holds sender and receiver addresses, contact numbers, the appointment
 * string, insurance id and the cost display. onCreateView inflates and looks up views only once,
 * caching rootView, but calls InitData on every call to reset order state. It then applies the
 * Type and starting address from the arguments. CalcCost does nothing unless both addresses are
 * set; swapping addresses, cancelling the appointment or changing insurance all rerun it. The cost
 * area switches between a disabled placeholder, a highlighted price and a retry state.
 */
package com.gartavia.client.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.gartavia.client.IApplication;
import com.gartavia.client.R;
import com.gartavia.client.baidu.FGeoCoder;
import com.gartavia.client.model.SearchResultItem;
import com.gartavia.client.view.AppointmentTimeDialogCallback;
import com.gartavia.client.view.OrdeTopAddressView;

public class AddInfoFragment extends Fragment implements View.OnClickListener, AppointmentTimeDialogCallback {
    IApplication app;
    TextView set_send_num;
    TextView set_send_num_name;
    TextView set_receive_num;
    TextView set_receive_num_name;
    TextView cost_txt;
    TextView add_insuranceTextView;
    TextView send_title_name;
    TextView other_condition;
    View other_condition_layout;
    View voice_note_layout;
    TextView beizhu;


    View rootView;
    TextView make_a_appointmentTextView;
    Activity mActivity;
    long StoreID;
    /**
     * Appointment string; an empty value means no appointment is set.
     */
    String Subscribe;
    String GoodsInsuranceID;
    String CouponID;
    String PriceToken;
    String ParentPriceToken;
    /**
     * Layout mode: 0 and 1 show the sender section with different titles, 2 hides it.
     */
    int Type;
    int GoodsMoney;

    @Override
    public void onCancel(TextView textView) {
        // Acts only when an appointment is set, so an already-empty value triggers no
        // recalculation.
        if (!TextUtils.isEmpty(Subscribe)) {
            Subscribe = "";
            CalcCost();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity's Application must be an IApplication, or this cast throws.
        app = (IApplication) getActivity().getApplication();
        mActivity = getActivity();
        mSearch = RoutePlanSearch.newInstance();
        // The route search and the geocoder are created once per fragment instance, not per view.
        mGeoCoder  = FGeoCoder.newInstance(mActivity);
    }

    private void UpdateUserNote() {
    }


    FGeoCoder mGeoCoder;

    OrdeTopAddressView addressView;
    SearchResultItem startAddResultItem;
    SearchResultItem endAddResultItem;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up only on the first inflate; later calls reuse the cached tree and
        // fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sendaddr, container, false);
            addressView = (OrdeTopAddressView) rootView.findViewById(R.id.address_view);
            addressView.setFragment(this);
            set_send_num = (TextView) rootView.findViewById(R.id.set_send_num);
            set_send_num.setOnClickListener(this);

            set_send_num_name = (TextView) rootView.findViewById(R.id.set_send_num_name);
            set_receive_num = (TextView) rootView.findViewById(R.id.set_receive_num);
            set_receive_num.setOnClickListener(this);

            set_receive_num_name = (TextView) rootView.findViewById(R.id.set_receive_num_name);

            read_contacts_send = (View) rootView.findViewById(R.id.read_contacts_send);
            read_contacts_send.setOnClickListener(this);
            read_contacts_receive = (View) rootView.findViewById(R.id.read_contacts_receive);
            read_contacts_receive.setOnClickListener(this);
            switch_num = (View) rootView.findViewById(R.id.switch_num);
            switch_num.setOnClickListener(this);

            switch_num_no = (View) rootView.findViewById(R.id.switch_num_no);
            set_send_ly = (View) rootView.findViewById(R.id.set_send_ly);

            other_condition = (TextView) rootView.findViewById(R.id.other_condition);
            other_condition_layout = (View) rootView.findViewById(R.id.other_condition_layout);
            other_condition_layout.setOnClickListener(this);

            make_a_appointment = (View) rootView.findViewById(R.id.make_a_appointment);
            make_a_appointment.setOnClickListener(this);
            add_insurance = (View) rootView.findViewById(R.id.add_insurance);
            add_insurance.setOnClickListener(this);

            // add_insurance and add_insuranceTextView refer to the same element: one is used for
            // clicks and visibility, the other for its text.
            add_insuranceTextView = (TextView) rootView.findViewById(R.id.add_insurance);

            // Both this field and cost_view refer to the R.id.cost_view element.
            make_a_appointmentTextView = (TextView) rootView.findViewById(R.id.cost_view);
            cost_view = (View) rootView.findViewById(R.id.cost_view);
            cost_view.setOnClickListener(this);

            cost_txt = (TextView) rootView.findViewById(R.id.cost_txt);
            submit_order = (TextView) rootView.findViewById(R.id.submit_order);
            submit_order.setOnClickListener(this);
            arrowView = (View) rootView.findViewById(R.id.arrow);
            send_title_name = (TextView) rootView.findViewById(R.id.send_title_name);

            voice_note_layout = (View) rootView.findViewById(R.id.voice_note_layout);
            beizhu = (TextView) rootView.findViewById(R.id.beizhu);
        }


        // Runs on every view creation, so a reused view still starts with no addresses and default
        // cost state.
        InitData();


        if (getArguments() != null) {
            Bundle args = getArguments();
            Type = args.getInt("Type");

            // The SearchResultItem argument must be present, because it is dereferenced on the
            // next line without a null check.
            startAddResultItem = (SearchResultItem)args.getSerializable("SearchResultItem");
            addressView.setSendAddress(startAddResultItem.getAddressTitle(),startAddResultItem.getUserNote());
            this.setType(Type);
            // With a start address but no end address, setCostText writes the missing-receiver
            // tip.
            InitCostView();
        }



        return rootView;
    }

    private void InitData() {


        startAddResultItem = null;
        endAddResultItem = null;

        // This default is short-lived: the onCancel call below sees it non-empty and clears it to
        // "".
        Subscribe = "0|1|1900-01-01";
        GoodsMoney = 0;
        GoodsInsuranceID = "";
        CouponID = "";
        PriceToken = "";
        ParentPriceToken = "";
        StoreID = 0;

        addressView.refreshInfo(2, "");

        isShowBeizhu(false);


        set_send_num_name.setText("");
        set_receive_num_name.setText("");

        // CalcCost returns at once here, because both addresses were just set to null.
        onCancel(make_a_appointmentTextView);
        // GoodsInsuranceID is "" at this point, not "0", so CancelSafeMode always resets it to "0"
        // and restores the insurance label.
        CancelSafeMode();
    }

    View cost_view;
    View arrowView;
    TextView submit_order;

    @Override
    public void onClick(View v) {

        // Clicks are matched by view identity. Only submit_order has behaviour: it checks the
        // start address, then the end address, and stops at the first one missing.
        if (v.equals(set_send_num) || v.equals(set_receive_num)) {
        }
        if (v.equals(read_contacts_send)) {
        }
        if (v.equals(read_contacts_receive)) {
        }
        if (v.equals(switch_num)) {
        }
        if (v.equals(other_condition_layout)) {
        }
        if (v.equals(voice_note_layout)) {
        }
        if (v.equals(make_a_appointment)) {
        }
        if (v.equals(add_insurance)) {
        }
        if (v.equals(cost_view)) {
        }
        if (v.equals(submit_order)) {

            if (startAddResultItem == null) {
                Toast.makeText(mActivity, "请选择发货地址", Toast.LENGTH_SHORT).show();
                return;
            }
            if (endAddResultItem == null) {
                Toast.makeText(mActivity, "请选择收货地址", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    View set_send_ly;
    View read_contacts_send, read_contacts_receive;
    View switch_num;
    View switch_num_no;

    View make_a_appointment;
    View add_insurance;


    public void changeSendAddress(){

    }

    public void changeReceiveAddress(){

    }

    //交换地址
    public void changeAddress() {
        // 换地址调用刷新方法

        SearchResultItem sRI = startAddResultItem;
        // Swaps the two references; either one may be null.
        startAddResultItem = endAddResultItem;
        endAddResultItem = sRI;
        if (startAddResultItem != null) {
            // Each moved item has its ID reset to 0 before it is shown in its new slot.
            startAddResultItem.setID(0);
            addressView.setSendAddress(startAddResultItem.getAddressTitle(),startAddResultItem.getUserNote());
        }else{
            addressView.setSendAddress("","");
        }
        if (endAddResultItem != null) {
            endAddResultItem.setID(0);
            addressView.setReceiveAddress(endAddResultItem.getAddressTitle(),endAddResultItem.getUserNote());
        }else{
            addressView.setReceiveAddress("","");
        }

        // Any selected coupon is dropped when the route changes.
        CouponID = "";
        CalcCost();

        // CalcCost returned early in this case, so the placeholder tip must be set here.
        if (startAddResultItem == null || endAddResultItem == null) {
            setCostText();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Request 1 puts the returned subAddress into the sender number
        // field and clears the name. For that request, data must be non-null.
        if (requestCode == 1 && resultCode == -1) {
            String subAddress = data.getStringExtra("subAddress");
            set_send_num.setText(subAddress);
            set_send_num_name.setText("");
        } else if (requestCode == 2 && resultCode == -1) {

        } else if (requestCode == 3 && resultCode == -1) {
            String sPhone = null;
            if (data != null) {

                sPhone = data.getStringExtra("phoneNum");
                String name = data.getStringExtra("name");
            } else if (!TextUtils.isEmpty(sPhone)) {
            }


        } else if (requestCode == 4 && resultCode == -1) {
            String oPhone = null;
            if (data != null) {

                oPhone = data.getStringExtra("phoneNum");
                String name = data.getStringExtra("name");

            } else if (!TextUtils.isEmpty(oPhone)) {
            }
        }
        // Called after local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void isShowBeizhu(Boolean isShow) {

        // true shows the voice-note row and makes it clickable. false shows the text row instead,
        // with only its first character coloured orange by the span over [0, 1).
        if (isShow) {
            other_condition_layout.setVisibility(View.GONE);
            voice_note_layout.setVisibility(View.VISIBLE);
            voice_note_layout.setOnClickListener(this);
        } else {
            SpannableString ss = new SpannableString("T    配送要求或给跑男留言");
            ForegroundColorSpan span = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.orange));
            ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            other_condition.setText(ss);
            other_condition_layout.setVisibility(View.VISIBLE);
            voice_note_layout.setVisibility(View.GONE);
        }
    }

    void setType(int Type) {
        addressView.setTitle(Type);
        // Values other than 0, 1 and 2 change only the address view title and leave visibility as
        // it was.
        switch (Type) {
            case 0:
                send_title_name.setText("发货人");
                switch_num.setVisibility(View.VISIBLE);
                set_send_ly.setVisibility(View.VISIBLE);
                switch_num_no.setVisibility(View.GONE);
                make_a_appointment.setVisibility(View.VISIBLE);
                break;
            case 1:
                send_title_name.setText("取货人");

                switch_num.setVisibility(View.VISIBLE);
                set_send_ly.setVisibility(View.VISIBLE);
                switch_num_no.setVisibility(View.GONE);
                make_a_appointment.setVisibility(View.VISIBLE);
                break;
            case 2:
                switch_num.setVisibility(View.GONE);
                set_send_ly.setVisibility(View.GONE);
                switch_num_no.setVisibility(View.VISIBLE);
                break;
        }
        // add_insurance ends up hidden for every Type.
        if (Type == 2) {
            add_insurance.setVisibility(View.GONE);
        } else {
            add_insurance.setVisibility(View.GONE);
        }
    }

    //费用统计专用
    private void CalcCost() {
        // Both addresses are required; with either null, nothing is reset or computed.
        if (startAddResultItem == null || endAddResultItem == null) {
            return;
        }
        RestCostView();
        // Each address is encoded as "($)" + title + "($)" + note; title "A" and note "B" give
        // "($)A($)B". The latitude is prefixed with "|".
        String to = "($)"+startAddResultItem.getAddressTitle()+"($)"+startAddResultItem.getUserNote();
        String toLat = "|" + startAddResultItem.getLat();
        String friend_fo = "($)"+endAddResultItem.getAddressTitle()+"($)"+endAddResultItem.getUserNote();
        String friend_foLat = "|" + endAddResultItem.getLat();

    }


    public void setCostView(String Title){
        // Price-known state: the cost row and arrow are shown, and both the row and the submit
        // button are enabled.
        cost_view.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.VISIBLE);
        cost_view.setEnabled(true);
        submit_order.setEnabled(true);
        int color = mActivity.getResources().getColor(R.color.orange);

        ColorStateList sColorStateList = ColorStateList.valueOf(color);
        SpannableStringBuilder style = new SpannableStringBuilder(Title);
        //改变单个文字颜色方法
        try {
            // Bold, 50 px, orange text with link colour 0; no font family is given.
            TextAppearanceSpan span = new TextAppearanceSpan(null, Typeface.BOLD, 50, sColorStateList, ColorStateList.valueOf(0));
            // 设置字体的不同部分
            style.setSpan(span, Title.indexOf("费用") + 2, Title.indexOf("元"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            cost_txt.setText(style);
        } catch (Exception e) {
            cost_txt.setText(Title);
        }
        submit_order.setText("去支付");
    }


    /**
     * Placeholder state before any price is known: both the cost row and the submit button are
     * disabled, and the arrow is hidden.
     */
    public void InitCostView() {
        CouponID = "";
        setCostText();
        cost_view.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.GONE);
        cost_view.setEnabled(false);
        submit_order.setEnabled(false);
        UpdateUserNote();
    }

    private void setCostText() {
        // Writes text only when an address is missing; with both set, the existing cost text
        // stays. Every Type case leaves the same tip.
        if (startAddResultItem == null) {
            String tip = "未选择发货地址";
            switch (Type) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
            cost_txt.setText(tip);
        } else if (endAddResultItem == null) {
            cost_txt.setText("未选择收货地址");
        }
    }

    /**
     * Clears the text and hides the arrow, but leaves the enabled flags as they were.
     */
    public void RestCostView() {
        cost_view.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.GONE);
        cost_txt.setText("");
        submit_order.setText("去支付");
    }

    @Override
    public void onSure(TextView textView, String year, String time) {

    }


    //如果算不出价格则显示重新计算
    public void showRecalc(String ErrMsg) {
        CouponID = "";
        cost_view.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the generic failure text.
        if (!TextUtils.isEmpty(ErrMsg)) {
            cost_txt.setText(ErrMsg);
        } else {
            cost_txt.setText("计算价格失败：未知原因");
        }
        submit_order.setText("重新计算");
        // Submit stays enabled so the user can retry through the "重新计算" button.
        submit_order.setEnabled(true);
    }

    public void setSafeMode(int Insurance){
        CalcCost();
    }

    public void CancelSafeMode(){
        // "0" means no insurance, so the label reset and recalculation run only on a real change.
        // GoodsInsuranceID must already be non-null, which InitData ensures.
        if (!GoodsInsuranceID.equals("0")) {
            GoodsInsuranceID = "0";
            add_insuranceTextView.setText("添加保价");
            CalcCost();
        }
    }


    RoutePlanSearch mSearch;

    public void SubmitOrder(){
    }

    // 显示发件人或收件人号码与姓名
    private void UpdateSendNumber(String sPhone, String name) {
        set_send_num.setText(sPhone);
        set_send_num_name.setText(name);
    }

    private void UpdateReceiveNumber(String oPhone, String name) {
        set_receive_num.setText(oPhone);
        set_receive_num_name.setText(name);
    }

}
