/*
 * Turns any Volley failure into a single NetListener.onError call with a message, a code and a
 * flag for business errors. A BizError keeps its own message and code. Other known error types map
 * to resource strings. For non-business errors that carry a response, the HTTP status becomes the
 * code.
 */
package com.tornenor.sdk.common.network.request;

import android.util.Log;

import com.tornenor.sdk.common.kit.ResKit;
import com.tornenor.sdk.common.network.error.BizError;
import com.tornenor.sdk.common.network.listener.NetListener;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class BaseErrorListener implements Response.ErrorListener {
	private final NetListener netListener;

	BaseErrorListener(NetListener netListener) {
		this.netListener = netListener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The default message and -1 cover any error type not matched below.
		String msg = ResKit.getRString("umi_error");
		boolean isServerError = false;
		int code = -1;
		if (error instanceof BizError) {
			isServerError = true;
			BizError bizError = (BizError) error;
			msg = bizError.getMsg();
			code = bizError.getCode();
		} else if (error instanceof AuthFailureError) {
			msg = ResKit.getRString("umi_net_auth_failure");
		} else if (error instanceof ServerError) {
			msg = ResKit.getRString("umi_net_server_error");
		} else if (error instanceof NoConnectionError) {
			msg = ResKit.getRString("umi_net_no_connection");
		} else if (error instanceof NetworkError) {
			msg = ResKit.getRString("umi_net_data_connection");
		} else if (error instanceof TimeoutError) {
			msg = ResKit.getRString("umi_net_time_out");
		} else if (error instanceof ParseError) {
			msg = ResKit.getRString("umi_net_data_parser");
		}
		// Business codes are kept as they are. For example, a ServerError with status 500 reports
		// 500, while a timeout with no response stays -1.
		if (error.networkResponse != null && !isServerError) {
			code = error.networkResponse.statusCode;
		}
		Log.e("Request Error","Code:" + code + "  message:" + msg);
		netListener.onError(isServerError, code, msg);
		error.printStackTrace();
	}
}
