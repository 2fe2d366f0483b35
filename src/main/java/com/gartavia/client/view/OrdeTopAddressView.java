/*
 * Builds the header of an order page: it inflates view_ordetopaddress into itself and switches
 * between an entry row and a summary row. The entry row has an address title and a
 * floor/door-number field; the summary row shows a send side and a receive side. pageType, stored
 * by setTitle, chooses the placeholder wording and which side the entered address fills. The swap
 * click exchanges the two sides and reports the result to the FragmentSendAddr passed to
 * setFragmentSendAdd, which must be set before that click. The static shown field points at the
 * latest created or visible instance.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartavia.client.R;
import com.gartavia.client.fragment.AddInfoFragment;
import com.gartavia.client.fragment.FragmentSendAddr;

public class OrdeTopAddressView extends LinearLayout implements TextView.OnEditorActionListener {
    //	地址
    public TextView address_title;
    //	收货标题
    public TextView receive_title;
    //	楼层/上门号牌编辑框
    public EditText subAddrTextView;
    /** The header created or shown on screen last; ServiceDetailActivity reads its address. */
    public static OrdeTopAddressView shown;
    //当前布局
    View rootView;
    //    地址左右切换布局总布局
    public View addr_change_view;
    //    切换发货地址
    View change_send_addr;
    //    当前页面的标题
    public TextView title_type;
    //    发货地址布局
    public View send_addr;
    //    收货地址布局
    public View receive_addr;
    //    发货地址
    public TextView send_address;
    //    发货人
    public TextView send_info;
    //    收货地址
    public TextView receive_address;
    //    收货人(联系方式)
    public TextView receive_info;
    //    我的地址布局
    View my_addr;
    //      地址图片布局
    View addr_imgview;
    //    标题栏内容
    TextView top_addr_title_type;
    //      地址/楼层布局
    View sub_addr_ll;
    //    地址布局
    View address_ll;
    //    修改
    public View changeAddrView;
    //    标题控制
    View topAddrControlView;
    private static final String LOG_TAG = "OrdeTopAddressView";
    /***
     * 来自 :订单;类型有
     * 发货,取货,购买,起点
     ***/
    int pageType = 0;
    /**
     * Image made visible by both setReceiveAddress methods and hidden again by setBack, so it
     * follows the summary row.
     */
    private ImageView iv_bj;

    /**
     * Gets cost_txt messages and the final start/end strings from the swap click; it stays null
     * until setFragmentSendAdd is called.
     */
    private FragmentSendAddr fragmentSend1;

    public void setFragmentSendAdd(FragmentSendAddr fragmentSend){
        this.fragmentSend1=fragmentSend;
    }
    /**
     * Only its runtime type is used. setTitle writes into top_addr_title_type for a
     * FragmentSendAddr, into title_type for an AddInfoFragment, and nowhere for any other fragment
     * or null.
     */
    Fragment mFragment;

    /**
     * All three constructors run initView, so every instance inflates the same layout and takes
     * over shown as soon as it is built.
     */
    public OrdeTopAddressView(Context context) {
        super(context);
        initView(context);
    }

    public OrdeTopAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrdeTopAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent and then calling addView makes the inflated root the single
        // child of this layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_ordetopaddress, null);
        //添加布局view
        addView(rootView);
        // Set during construction, before the view is attached or visible, so the newest header
        // wins even if it is never shown.
        shown = this;
        topAddrControlView = rootView.findViewById(R.id.top_addr_control);
        address_ll = rootView.findViewById(R.id.address_ll);
        iv_bj = (ImageView) rootView.findViewById(R.id.iv_bj);
        address_title = (TextView) rootView.findViewById(R.id.address_title);
        receive_title = (TextView) rootView.findViewById(R.id.receive_title);
        top_addr_title_type = (TextView) rootView.findViewById(R.id.top_addr_title_type);
        changeAddrView = rootView.findViewById(R.id.change_addr);
        subAddrTextView = (EditText) rootView.findViewById(R.id.sub_addr);
        // 提示文字首字符着色
        SpannableString spanStr = new SpannableString("T 请输入楼层/门牌号");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0F7600"));
        // Only the range 0 to 1, the leading "T" of the hint, gets the green colour.
        spanStr.setSpan(span, 0, 1, 2);
        subAddrTextView.setHint(spanStr);
        my_addr = rootView.findViewById(R.id.my_addr);
        addr_imgview = rootView.findViewById(R.id.orde_address_imgview);
        sub_addr_ll = rootView.findViewById(R.id.sub_addr_ll);
        change_send_addr = rootView.findViewById(R.id.change_send_addr);
        title_type = (TextView) rootView.findViewById(R.id.title_type);
        send_addr = rootView.findViewById(R.id.send_addr);
        receive_addr = rootView.findViewById(R.id.receive_addr);
        send_address = (TextView) rootView.findViewById(R.id.send_address);
        send_info = (TextView) rootView.findViewById(R.id.send_info);
        receive_address = (TextView) rootView.findViewById(R.id.receive_address);
        receive_info = (TextView) rootView.findViewById(R.id.receive_info);
        addr_change_view = rootView.findViewById(R.id.addr_change_view);
        // Starts hidden. refreshInfo types 1 and 4 show it and type 2 hides it again.
        addr_change_view.setVisibility(View.GONE);
        initClick();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Whenever its window becomes visible again, this header becomes shown again; becoming
        // invisible leaves the field pointing here.
        if (visibility == VISIBLE) {
            shown = this;
        }
    }

    private void initClick() {
        //切换图标
        addr_change_view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // All four texts are read before any is written, so the swap uses the old values.
                // Example: send "A"/n1 with receive "B"/n2 becomes send "B"/n2 with receive
                // "A"/n1. Both info lines are made visible first, because a placeholder side may
                // have hidden one.
                receive_info.setVisibility(View.VISIBLE);
                String adress1 = send_address.getText().toString();
                String sendInfo1 = send_info.getText().toString();
                String address2 = receive_address.getText().toString();
                String sendInfo2 = receive_info.getText().toString();
                send_info.setVisibility(View.VISIBLE);
                send_address.setText(address2);
                send_info.setText(sendInfo2);
                receive_address.setText(adress1);
                receive_info.setText(sendInfo1);
                Log.v(LOG_TAG, "执行了1");
                Log.v(LOG_TAG, "------->" + address2);
                // The old receive text is now on the send side. If it was a "not selected"
                // placeholder, it is replaced by the send-side placeholder for pageType, send_info
                // is hidden and the fragment's cost text names the missing address. A pageType
                // outside 0 to 3 keeps the swapped text unchanged.
                if (address2.equals("未选择 收货地址...") ||
                        address2.equals("未选择终点")) {
                    Log.v(LOG_TAG, "执行了4");
                    if (pageType == 0) {
                        send_address.setText("未选择 发货地址...");
                        send_info.setVisibility(View.GONE);
                        fragmentSend1.cost_txt.setText("未选择发货地址");
                        fragmentSend1.cost_txt.setVisibility(View.VISIBLE);
                        Log.v(LOG_TAG, "执行了2");

                    } else if (pageType == 1) {
                        send_address.setText("未选择 取货地址...");
                        send_info.setVisibility(View.GONE);
                        fragmentSend1.cost_txt.setText("未选择取货地址");
                        fragmentSend1.cost_txt.setVisibility(View.VISIBLE);
                    } else if (pageType == 2) {
                        send_address.setText("未选择 购买地址...");
                        send_info.setVisibility(View.GONE);
                        fragmentSend1.cost_txt.setText("未选择购买地址");
                        fragmentSend1.cost_txt.setVisibility(View.VISIBLE);
                    } else if (pageType == 3) {
                        send_address.setText("未选择起点");
                        send_info.setVisibility(View.GONE);
                        fragmentSend1.cost_txt.setText("未选择起点");
                        fragmentSend1.cost_txt.setVisibility(View.VISIBLE);
                    }
                }
                // Same check for the old send text, now on the receive side. Types 0 to 2 all fall
                // back to the delivery placeholder and type 3 to the end-point one. When neither
                // side was chosen, both checks fire, and each side ends with its own placeholder
                // again.
                if (adress1.equals("未选择 发货地址...") ||
                        adress1.equals("未选择 取货地址...") ||
                        adress1.equals("未选择 购买地址...") ||
                        adress1.equals("未选择起点")) {
                    if (pageType == 0) {
                        Log.v(LOG_TAG, "执行了3");
                        receive_address.setText("未选择 收货地址...");
                        receive_info.setVisibility(View.GONE);
                        fragmentSend1.cost_txt.setText("未选择收货地址");
                        fragmentSend1.cost_txt.setVisibility(View.VISIBLE);

                    } else if (pageType == 1) {
                        receive_address.setText("未选择 收货地址...");
                        receive_info.setVisibility(View.GONE);
                        fragmentSend1.cost_txt.setText("未选择收货地址");
                        fragmentSend1.cost_txt.setVisibility(View.VISIBLE);
                    } else if (pageType == 2) {
                        receive_address.setText("未选择 收货地址...");
                        receive_info.setVisibility(View.GONE);
                        fragmentSend1.cost_txt.setText("未选择收货地址");
                        fragmentSend1.cost_txt.setVisibility(View.VISIBLE);
                    } else if (pageType == 3) {
                        receive_address.setText("未选择终点");
                        receive_info.setVisibility(View.GONE);
                        fragmentSend1.cost_txt.setText("未选择终点");
                        fragmentSend1.cost_txt.setVisibility(View.VISIBLE);
                    }
                }
                // Runs on every click, so the fragment always gets the final texts, placeholders
                // included, as start and end.
                fragmentSend1.setStartString(send_address.getText().toString(),send_info.getText().toString());
                fragmentSend1.setEndString(receive_address.getText().toString(),receive_info.getText().toString());
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
        // Consumes only the IME send action, doing nothing else with it. Every other action
        // returns false so the default editor handling goes on.
        switch (arg1) {
            case EditorInfo.IME_ACTION_SEND:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 刷新界面顶部
     *
     * @param type 常量 1 地址(地址非空) 2 地址和楼层 3 添加地址 4 地址和楼层(地址非空)
     */
    public void refreshInfo(int type, String addressInfo) {
        // Types 1 and 4 hide the entry row and show the switch row. Type 1 also hides the floor
        // field and clears the selected state on five views, while type 4 keeps the floor field
        // and sets those five as selected. Types 2 and 3 ignore addressInfo. Type 3 only shows the
        // control view and leaves everything else as it was, and any other type changes nothing.
        switch (type) {
            case 1://地址
                address_title.setText(addressInfo);
                Log.e("xxx", "111" + (address_title.getText().toString()));
                topAddrControlView.setVisibility(View.GONE);

                sub_addr_ll.setVisibility(View.GONE);
                changeAddrView.setVisibility(View.GONE);
                change_send_addr.setVisibility(View.VISIBLE);
                addr_change_view.setVisibility(View.VISIBLE);
                address_ll.setVisibility(View.GONE);
                my_addr.setSelected(false);
                addr_imgview.setSelected(false);
                changeAddrView.setSelected(false);
                top_addr_title_type.setSelected(false);
                address_title.setSelected(false);
                break;
            case 2://地址和楼层
                topAddrControlView.setVisibility(View.GONE);
                sub_addr_ll.setVisibility(View.VISIBLE);
                changeAddrView.setVisibility(View.VISIBLE);
                change_send_addr.setVisibility(View.GONE);
                addr_change_view.setVisibility(View.GONE);
                address_ll.setVisibility(View.VISIBLE);
                break;
            case 3://添加地址
                topAddrControlView.setVisibility(View.VISIBLE);
                break;
            case 4://地址,楼层;地址非空
                address_title.setText(addressInfo);
                topAddrControlView.setVisibility(View.GONE);
                sub_addr_ll.setVisibility(View.VISIBLE);
                changeAddrView.setVisibility(View.GONE);
                change_send_addr.setVisibility(View.VISIBLE);
                addr_change_view.setVisibility(View.VISIBLE);
                address_ll.setVisibility(View.GONE);
                my_addr.setSelected(true);
                addr_imgview.setSelected(true);
                changeAddrView.setSelected(true);
                top_addr_title_type.setSelected(true);
                address_title.setSelected(true);
                break;

        }
    }

    public void setTitle(int pageType) {
        // Stored first, because the swap click, setReceiveAddress and this method's own branches
        // read it. For a type outside 0 to 3, the title stays empty and receive_title keeps its
        // previous text.
        this.pageType = pageType;
        String title = "";
        switch (pageType) {
            case 0://发货

                title = "发货地址";
                receive_title.setText("收货地址");
                break;

            case 1://取件
                title = "取货地址";
                receive_title.setText("收货地址");
                break;
            case 2://购买
                title = "购买地址";
                receive_title.setText("收货地址");
                break;
            case 3://起点
                title = "起 点";
                receive_title.setText("终点");
                break;
        }
        // With a FragmentSendAddr, types 1 and 2 show the receive-side title. This matches
        // setReceiveAddress, where those types put the entered address on the receive side; types
        // 0 and 3 show their own title. If setFragment has not been called, neither branch runs
        // and only pageType and receive_title change.
        if (mFragment instanceof FragmentSendAddr) {
            String title1 = receive_title.getText().toString();
            if (pageType == 0) {//发货
                top_addr_title_type.setText(title);
            } else if (pageType == 1) {//取件
                top_addr_title_type.setText(title1);
            } else if (pageType == 2) {//购买
                top_addr_title_type.setText(title1);
            } else if (pageType == 3) {//起点同发货
                top_addr_title_type.setText(title);
            }
        } else if (mFragment instanceof AddInfoFragment) {
            title_type.setText(title);
        }
    }

    public void setFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }

    /**
     * 获取楼层/上门号牌 信息
     */
    public String getEditText() {
        return subAddrTextView.getText().toString();
    }

    /**
     * 上门号牌或楼层备注信息
     */
    public void setEditText(String userNote) {
        Log.e("xxx", "userNote···" + userNote);
        // Null or empty input leaves the field empty. Otherwise the cursor is moved to the end so
        // typing continues after the restored note.
        subAddrTextView.setText(userNote);
        try {
            if (!TextUtils.isEmpty(userNote)) {
                Editable etext = subAddrTextView.getText();
                Selection.setSelection(etext, etext.length());
            }
        } catch (Exception e) {
            Log.e("xxx", "userNote" + userNote);
        }

    }


    //设置地址
    public void setSendAddress(String address, String note) {
        Log.e("xxx", "----------" + address);
        // The address goes into address_title, the entry row's text, while the note goes straight
        // into send_info. A null or empty note clears send_info rather than keeping its old text.
        address_title.setText(address);
        Log.e("xxx","+++++"+address_title.getText().toString());

        if (TextUtils.isEmpty(note)) {
            send_info.setText("");
            Log.d("123", "kong ");
        } else {
            send_info.setText(note);
        }
    }

    //设置收件人
    public void setReceiveAddress(String adress, String note) {


    }
    //    都收件人设置
    public void setReceiveAddress() {
        // Switches from the entry row to the summary row and copies the entered address and floor
        // note into the side that pageType picks. Types 0 and 3 fill the send side and reset
        // receive to its placeholder; types 1 and 2 fill the receive side and reset send. For any
        // other type, only the visibility changes happen.
        address_ll.setVisibility(GONE);
        change_send_addr.setVisibility(VISIBLE);
        iv_bj.setVisibility(VISIBLE);
        if (pageType == 0) {
            send_address.setText(address_title.getText().toString());
            send_info.setVisibility(View.VISIBLE);
            send_info.setText(subAddrTextView.getText().toString());
            Log.e("vvv","send_info"+subAddrTextView.getText().toString());
            receive_address.setText("未选择 收货地址...");
            receive_info.setVisibility(View.GONE);
        } else if (pageType == 1) {
            receive_address.setText(address_title.getText().toString());
            send_address.setText("未选择 取货地址...");
            send_info.setVisibility(View.GONE);
            receive_info.setVisibility(View.VISIBLE);
            receive_info.setText(subAddrTextView.getText().toString());
        } else if (pageType == 2) {
            receive_address.setText(address_title.getText().toString());
            send_address.setText("未选择 购买地址...");
            send_info.setVisibility(View.GONE);
            receive_info.setVisibility(View.VISIBLE);
            receive_info.setText(subAddrTextView.getText().toString());
        }else if (pageType == 3) {//起点与发货地址类似
            send_address.setText(address_title.getText().toString());
            receive_address.setText("未选择终点");
            send_info.setVisibility(View.VISIBLE);
            receive_info.setVisibility(View.GONE);
            send_info.setText(subAddrTextView.getText().toString());
        }
    }
        /**
         * pageType is overwritten with 2 before branching and stays 2 for later swap clicks,
         * setTitle-dependent branches and setReceiveAddress calls. The given address and the floor
         * note go to the send side, and receive gets the delivery placeholder.
         */
        public void setReceiveAddress2(String address){
        Log.e("www",address);
        pageType=2;
        address_ll.setVisibility(GONE);
        change_send_addr.setVisibility(VISIBLE);
        iv_bj.setVisibility(VISIBLE);
        if (pageType == 1) {
            receive_address.setText(address_title.getText().toString());
            send_address.setText("未选择 取货地址...");
            send_info.setVisibility(View.GONE);
            receive_info.setVisibility(View.VISIBLE);
            receive_info.setText(subAddrTextView.getText().toString());
        } else if (pageType == 2) {
            receive_address.setText("未选择 收货地址...");
            send_address.setText(address);
            Log.e("www","22222222222");
            send_info.setVisibility(View.VISIBLE);
            receive_info.setVisibility(View.GONE);
            send_info.setText(subAddrTextView.getText().toString());
        }else if (pageType == 3) {//起点与发货地址类似
            send_address.setText(address_title.getText().toString());
            receive_address.setText("未选择终点");
            send_info.setVisibility(View.VISIBLE);
            receive_info.setVisibility(View.GONE);
            send_info.setText(subAddrTextView.getText().toString());
        }else {
            send_address.setText(address_title.getText().toString());
            send_info.setVisibility(View.VISIBLE);
        }
    }
    public void setBack(){
        // Undoes the switch to the summary row: the entry row shows again, the summary and image
        // hide, and only receive_address is cleared. send_address and both info lines keep their
        // text.
        address_ll.setVisibility(VISIBLE);
        change_send_addr.setVisibility(GONE);
        receive_address.setText("");
        iv_bj.setVisibility(GONE);
    }

}
