// Stand-in for the WeChat SDK's BaseReq: a request sent to (or received from) WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	/** The caller's id of this request, echoed in the answer. */
	public String transaction;

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{transaction=" + transaction + "}";
	}
}
