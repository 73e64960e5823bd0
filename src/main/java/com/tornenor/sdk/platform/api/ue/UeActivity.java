package com.tornenor.sdk.platform.api.ue;

import com.tornenor.sdk.platform.ui.activity.BaseNativeActivity;

/**
 * Unreal 活动。
 */
public class UeActivity extends BaseNativeActivity {
}
