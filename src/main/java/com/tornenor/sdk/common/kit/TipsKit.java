/*
 * Checks a channel id against a string-array resource; ResKit.init must have run first.
 */
package com.tornenor.sdk.common.kit;

import java.util.Arrays;

/**
 * Channels that show their own tips dialog, listed in the string array umi_tips_channels.
 */
public class TipsKit {

    public static boolean isContain(String channelId) {
        int id = ResKit.identifier("umi_tips_channels", "array");
        // When there is no such array, the answer is false without reading anything.
        return id != 0 && Arrays.asList(ResKit.context.getResources().getStringArray(id)).contains(channelId);
    }
}
