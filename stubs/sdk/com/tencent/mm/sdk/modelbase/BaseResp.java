package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (sign-in and pay services are not rebuilt): the client's answer,
 * errCode 0 when the user agreed.
 */
public abstract class BaseResp {
	public int errCode;

	public abstract int getType();

	/**
	 * Lists fewer codes than the SDK.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
