/*
 * A read-only view of the channel, game, media and device identifiers, plus a log flag and a mode
 * string, reached through SDKPlatform.config().
 */
package com.tornenor.sdk.platform.api;

public abstract interface ConfigInterface {
	
	public abstract int channelId();
	
	public abstract int gameId();
	
	public abstract boolean isLog();
	
	public abstract String mediaId();
	
	public abstract String deviceId();
	
	public abstract String mode();
	
}
