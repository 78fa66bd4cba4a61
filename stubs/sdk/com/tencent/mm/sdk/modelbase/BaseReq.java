package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (sign-in and pay services are not rebuilt): a request to the
 * WeChat client.
 */
public abstract class BaseReq {
	/**
	 * Has no transaction field, unlike the SDK's BaseReq.
	 */
	public abstract int getType();
}
