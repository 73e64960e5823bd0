/*
 * The single-method contract that Sec.getHeader calls to turn a request body into signed header
 * entries.
 */
package com.tornenor.sdk.common.sec.header;

import java.util.Map;

public abstract interface HeaderAble {
	public abstract Map<String,String> signHeaderParams(String requestBody);
}
