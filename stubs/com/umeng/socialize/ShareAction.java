// Stand-in for the Umeng share SDK's ShareAction. open() shows a share board (a plain Dialog with the title,
// text and link and one button per platform). WeChat platforms go through the WeChat stand-in, which has no
// WeChat installed, so they end in onError; SMS opens the phone's SMS screen with the text and link. Nothing is
// sent over the network.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Setters only store the board's content, which open() reads when it builds the dialog. A platform
 * button dismisses the board and calls shareTo, which reports through the listener, if one is set:
 * onResult as soon as the SMS screen has started, before any message is sent; onError when no SMS
 * screen opens or WeChat is missing. Cancelling the board passes null as the platform.
 */
public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
	private String title = "";
	private String text = "";
	private String targetUrl = "";
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		this.displayList = list;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	/** Shows the share board. */
	public void open() {
		final Dialog board = new Dialog(activity);
		board.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(Color.WHITE);
		TextView titleView = new TextView(activity);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		root.addView(titleView);
		TextView textView = new TextView(activity);
		textView.setText(text + "\n" + targetUrl);
		textView.setTextColor(Color.DKGRAY);
		root.addView(textView);
		for (final SHARE_MEDIA platform : displayList) {
			Button button = new Button(activity);
			button.setText(platform.getLabel());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					board.dismiss();
					shareTo(platform);
				}
			});
			root.addView(button);
		}
		Button cancel = new Button(activity);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				board.cancel();
			}
		});
		root.addView(cancel);
		board.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(android.content.DialogInterface dialog) {
				if (listener != null) {
					listener.onCancel(null);
				}
			}
		});
		board.setContentView(root);
		board.show();
	}

	private void shareTo(SHARE_MEDIA platform) {
		try {
			if (platform == SHARE_MEDIA.SMS) {
				Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				sms.putExtra("sms_body", text + " " + targetUrl);
				activity.startActivity(sms);
			} else if (!WXAPIFactory.createWXAPI(activity, "").isWXAppInstalled()) {
				throw new IllegalStateException("没有安装微信");
			}
		} catch (ActivityNotFoundException e) {
			fail(platform, e);
			return;
		} catch (IllegalStateException e) {
			fail(platform, e);
			return;
		}
		if (listener != null) {
			listener.onResult(platform);
		}
	}

	private void fail(SHARE_MEDIA platform, Throwable t) {
		if (listener != null) {
			listener.onError(platform, t);
		}
	}
}
