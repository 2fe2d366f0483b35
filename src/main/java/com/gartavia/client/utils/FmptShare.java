/*
 * Opens the Umeng share panel for the app, a red packet, or a runner or user referral. Each public
 * method only picks a title, a text and a target path under SHARE_HOST, then calls doShare.
 * doShare offers the same three targets and reports the outcome with a toast on the calling
 * activity.
 */
package com.gartavia.client.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.x.utils.L;
import com.x.utils.Ts;

/**
 * 友盟分享：分享应用、分享红包、推荐跑客 / 推荐用户
 * 
 * 分享链接的主机取自系统属性 fmpt.share.host，默认为推荐页所在的主机。
 */
public class FmptShare {
	private static final String TAG = "FmptShare";

	/**
	 * Read once when the class loads, so changing the property later has no effect. Paths are
	 * appended directly, so the host must end with a slash.
	 */
	public static final String SHARE_HOST = System.getProperty("fmpt.share.host",
			"http://www.errand.example/");

	/**
	 * 分享应用
	 * 
	 * @param ac
	 */
	public static void ymToShare(Activity ac) {
		doShare(ac, "同城跑腿", "帮送、帮取、帮买，随叫随到，快来试试吧！", SHARE_HOST);
	}

	/**
	 * 分享红包
	 * 
	 * @param ac
	 * @param no
	 *            :用户id
	 */
	public static void ymToShareRed(Activity ac, String no) {
		doShare(ac, "送你一个红包", "我在用跑腿下单，领个红包，下单立减！",
				SHARE_HOST + "views/webview/red.html?userId=" + no);
	}

	/**
	 * 推荐跑客
	 * 
	 * @param ac
	 * @param id
	 *            :推荐人id
	 */
	public static void ymToshareRecommPrizePaoke(Activity ac, String id) {
		doShare(ac, "邀请你成为跑客", "时间自由，多劳多得，一起来做跑客吧！",
				SHARE_HOST + "views/recommend/recommendWx.html?userId=" + id);
	}

	/**
	 * 推荐用户
	 * 
	 * @param ac
	 * @param id
	 *            :推荐人id
	 */
	public static void ymToshareRecommPrizeYonghu(Activity ac, String id) {
		doShare(ac, "邀请你使用跑腿", "帮送、帮取、帮买，注册即送红包！",
				SHARE_HOST + "views/recommend/recommendWxuser.html?userId=" + id);
	}

	/**
	 * Each share offers WeChat, WeChat Moments and SMS. The callback toasts on ac for success,
	 * error (with t's message) and cancel.
	 */
	private static void doShare(final Activity ac, String title, String text, String url) {
		L.d(TAG, ">>> share " + url);
		new ShareAction(ac)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SMS)
				.withTitle(title).withText(text).withTargetUrl(url)
				.setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
						Ts.showShort(ac, "分享成功");
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						Ts.showShort(ac, "分享失败:" + t.getMessage());
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Ts.showShort(ac, "分享取消");
					}
				}).open();
	}
}
