// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request. errCode 0 is success,
// -1 an error, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	public String errStr;
	public String transaction;

	public BaseResp(int errCode, String errStr, String transaction) {
		this.errCode = errCode;
		this.errStr = errStr;
		this.transaction = transaction;
	}
}
