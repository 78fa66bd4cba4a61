package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK (the sign-in service is not rebuilt): the login request and its
 * answer, type 1, with the code the app trades for a token.
 */
public class SendAuth {
	public static final int TYPE = 1;

	public static class Req extends BaseReq {
		public String scope;
		public String state;

		public int getType() {
			return TYPE;
		}
	}

	/**
	 * Carries no state, unlike the SDK's Resp.
	 */
	public static class Resp extends BaseResp {
		public String code;

		public int getType() {
			return TYPE;
		}
	}
}
