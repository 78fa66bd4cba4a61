package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK (the pay service is not rebuilt): pays a prepared order, type 5.
 */
public class PayReq extends BaseReq {
	/**
	 * Lacks the SDK's signing fields.
	 */
	public String appId;
	public String prepayId;

	public int getType() {
		return PayResp.TYPE;
	}
}
