/*
 * Holds the key names shared by the app: storage keys for the cookie and user record, intent extra
 * keys, broadcast action names, and the folder where images are saved. Code that writes a value
 * and code that reads it must use the same constant.
 */
package com.gartavia.client.utils;

import android.os.Environment;

public class FmptConstant {

    /** cookie */
    public static final String COOKIE = "cookie";

    /** userinfo */
    public static final String USER_INFO = "user_info";

    /** 加急时下单传递的orderid */
    public static final String ORDERNEW_ID = "ordernew_id";

    /** 加急时下单成功传递的ordernewstate */
    public static final String ORDERNEW_STATE = "ordernew_state";

    /** 通知订单状态发生变化Action */
    public static final String FMPT_ORDERSTATE_CHANGE_ACTION = "fmpt_orderstate_change_action";

    /** 通知有新订单产生Action */
    public static final String BROADCAST_ORDERNEW_ACTION = "fmpt_ordernew_action";

    /** 获取用户位置广播标识 */
    public static final String LOCACTION = "loc_action";

    /** Extra Field */
    public static final String ISFW = "isFw";

    /**
     * Computed once when the class loads, from the external storage root. The trailing slash lets
     * file names be appended directly. The field is not final, so it can be reassigned at run
     * time.
     */
    public static String saveImageDirectory = Environment
            .getExternalStorageDirectory() + "/fmpt/runner/";

}
