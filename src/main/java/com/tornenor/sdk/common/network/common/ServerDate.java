/*
 * Estimates server time by keeping an offset between the server clock and the device clock.
 * initialize loads the offset from preferences. syncServerDate parses a date taken from a response
 * and compares it with the current estimate. If the two differ by a second or more, it stores a
 * fresh offset and reloads it. getServerDate adds the in-memory offset to the device time, so all
 * methods share timeLag and must follow initialize.
 */
package com.tornenor.sdk.common.network.common;

import android.content.Context;
import android.util.Log;

import com.tornenor.sdk.common.assist.ShareConfig;
import com.android.volley.VolleyLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ServerDate {
	
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-d HH:mm:ss SSS");
	private static final ServerDate SERVER_DATE = new ServerDate();
	
	private static final String KEY_SERVER_TIME_LAG = "ServerTimeLag";
	/**
	 * Drift smaller than this many milliseconds leaves the stored offset unchanged.
	 */
	private static final int OVERTIME_MS = 1000;
	
	public static ServerDate getInstance() {
		return SERVER_DATE;
	}
	

	/**
	 * Parses dates shaped like an HTTP Date header, with English day and month names whatever the
	 * device locale is.
	 */
	private DateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
	private ShareConfig shareConfig;
	//按时间差校正后的当前时间
	private long localDate = 0;
	//服务器和本地机器的时间差
	private long timeLag = 0;

	private ServerDate() {
		
	}
	
	private synchronized long getServerTime() {
		return System.currentTimeMillis() + shareConfig.getLong(KEY_SERVER_TIME_LAG, 0);
	}
	
	private long getTimeLag() {
		return shareConfig.getLong(KEY_SERVER_TIME_LAG, 0);
	}

	/**
	 * The offset is server time minus device time. For example, server 10_000 and device 9_000
	 * store 1000, and getServerDate later adds that 1000 back.
	 */
	private synchronized void updateTimeLag(long serverDate) {
		long timeLag = serverDate - System.currentTimeMillis();
		shareConfig.commitLong(KEY_SERVER_TIME_LAG, timeLag);
	}

	/**
	 * Before initialize, timeLag is still 0, so this returns plain device time.
	 */
	public synchronized long getServerDate() {
		localDate = System.currentTimeMillis() + timeLag;
		return localDate;
	}
	
	/**
	 * Only the first call does any work. It must precede syncServerDate, whose offset reads need
	 * shareConfig.
	 */
	public void initialize(Context context) {
		if(shareConfig == null) {
			shareConfig = new ShareConfig(context, "ServerDateConfig",0);
			timeLag = getTimeLag();
			localDate = getServerTime();
		}
	}

	public synchronized void syncServerDate(String responseDate) {
		try {
			long serverDate = format.parse(responseDate).getTime();
			localDate = System.currentTimeMillis() + timeLag;
			// Example: a server time of 10_500 against a local estimate of 10_000 gives 500, which
			// is below OVERTIME_MS, so no resync happens.
			long abs = Math.abs(serverDate - localDate);
			StringBuilder builder = new StringBuilder();
			builder.append("network-parse-date:");
			builder.append("Server:").append(dateFormat.format(new Date(serverDate)))
					.append(" ");
			builder.append(" Local:").append(dateFormat.format(new Date(localDate)))
					.append(" ");
			builder.append(" Abs=").append(abs);
			if (abs >= OVERTIME_MS) {
				updateTimeLag(serverDate);
				// Reads the value back from preferences so the in-memory offset matches what was
				// just stored.
				timeLag = getTimeLag();
				builder.append("  sync lag：").append(timeLag);
			}
			if(VolleyLog.DEBUG) {
				Log.d("ServerDate", builder.toString());
			}
		} catch (ParseException e) {
			// A date that cannot be parsed is logged and ignored, and the offset keeps its old
			// value.
			e.printStackTrace();
		}
	}

}
