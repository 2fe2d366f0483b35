// Stand-in for the Umeng share SDK's SHARE_MEDIA: the places a share can go.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信好友"), WEIXIN_CIRCLE("微信朋友圈"), SMS("短信");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	/** The name shown on the share board. */
	public String getLabel() {
		return label;
	}
}
