/*
 * Holds one process-wide Volley request queue and sends every request through it. init must run
 * before execute, cancel or cancelAll, because they all use the queue it creates. The first init
 * also loads the stored server clock offset.
 */
package com.tornenor.sdk.common.network;

import android.content.Context;

import com.tornenor.sdk.common.network.common.ServerDate;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

public class Net {
	private static final Net NET = new Net();
	private RequestQueue requestQueue;

	public static Net me() {
		return NET;
	}

	/**
	 * Matches by identity (==), so only this exact Request object is cancelled, not another
	 * request that merely looks the same.
	 */
	public void cancel(final Request<?> request) {
		requestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request_) {
				return request == request_;
			}
		});
	}

	public void cancelAll(Object tag) {
		requestQueue.cancelAll(tag);
	}

	public void config(boolean isDebug, String TAG) {
		/**
		 * 设置日志TAG
		 */
		VolleyLog.setTag(TAG);
		/**
		 * 启用日志输出
		 */
		VolleyLog.DEBUG = isDebug;
	}

	public <T> Request<T> execute(Request<T> request) {
		return requestQueue.add(request);
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * The application context is used because the queue lives as long as this singleton. Calls
	 * after the first leave the existing queue and clock offset untouched.
	 */
	public Net init(Context context_) {
		Context context = context_.getApplicationContext();
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
			ServerDate.getInstance().initialize(context);
		}
		return this;
	}
}
