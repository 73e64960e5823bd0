/*
 * Callback contract for JsonRequest. It supplies request headers and turns the "data" field into a
 * result. It then receives the result or an error, followed by a completion signal.
 */
package com.tornenor.sdk.common.network.listener;

import com.android.volley.Response;

import java.util.Map;

public interface NetListener<T> extends Response.Listener<T> {
	
	public void onComplete() ;
	public void onError(boolean isServerError, int responseCode, String status);
	
	/**
	 * 解析body字段
	 * @param json
	 * @param msg 
	 * @throws Exception 
	 */
	public T onParser(String json, String msg) throws Exception;
	
	Map<String,String> onHeader() ;
	
}
