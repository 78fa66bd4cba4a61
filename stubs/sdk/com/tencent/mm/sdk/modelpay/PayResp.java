package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK (the pay service is not rebuilt): the pay answer, errCode 0 when
 * paid.
 */
public class PayResp extends BaseResp {
	public static final int TYPE = 5;
	public String prepayId;

	public int getType() {
		return TYPE;
	}
}
