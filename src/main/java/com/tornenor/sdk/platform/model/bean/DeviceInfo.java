/*
 * Takes a snapshot of the device once, at construction. The OS release, device and Android IDs,
 * ABIs, model, CPU, brand and total RAM come from Build and from the SDK's device and system
 * helpers, while the caller must supply the GPU name. All fields are final, so a new instance is
 * needed to refresh any value. toString formats the values as an indented multi-line report.
 */
package com.tornenor.sdk.platform.model.bean;

import android.content.Context;
import android.os.Build;

import com.tornenor.sdk.common.kit.DeviceIdKit;
import com.tornenor.sdk.common.kit.SystemKit;

/**
 * 设备信息的类
 */
public class DeviceInfo {
    private final String osVersion, androidId;                //系统版本
    private final String deviceId;            //设备ID
    private final String deviceModel, deviceCPU, deviceGPU, deviceABIS;        //设备型号，CPU型号，GPU型号，CPU指令
    private final String deviceBrand;            //设备制造商
    private final double deviceTotalRAM;            //设备内存总量

    public DeviceInfo(Context context, String gpu) {

        // The GPU string is stored exactly as passed, so it may be null, unlike the Build-based
        // fields below.
        deviceGPU = gpu;
        // Build values that are null are replaced with the marker "NAN", so the OS version, model
        // and brand getters never return null.
        osVersion = Build.VERSION.RELEASE == null ? "NAN" : Build.VERSION.RELEASE;
        deviceId = DeviceIdKit.getDeviceID(context);
        androidId = DeviceIdKit.getAndroidId(context);
        deviceABIS = SystemKit.getDeviceABIS();
        deviceModel = Build.MODEL == null ? "NAN" : Build.MODEL;
        deviceCPU = SystemKit.getCPUModel();
        deviceBrand = Build.BRAND == null ? "NAN" : Build.BRAND;
        // Total RAM is kept as a double, in whatever unit getTotalRAM returns.
        deviceTotalRAM = SystemKit.getTotalRAM(context);
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getDeviceABIS() {
        return deviceABIS;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceCPU() {
        return deviceCPU;
    }

    public String getDeviceGPU() {
        return deviceGPU;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public double getDeviceTotalRAM() {
        return deviceTotalRAM;
    }

    public String getOsVersion() {
        return osVersion;
    }

    @Override
    public String toString() {
        return "设备信息：\n" +
                "\t\t系统版本：" + osVersion + "\n" +
                "\t\t设备ID：" + deviceId + "\n" +
                "\t\tandroidId：" + androidId + "\n" +
                "\t\tCPU指令：" + deviceABIS + "\n" +
                "\t\t设备型号" + deviceModel + "\n" +
                "\t\t设备CPU型号：" + deviceCPU + "\n" +
                "\t\t设备GPU型号：" + deviceGPU + "\n" +
                "\t\t设备制造商：" + deviceBrand + "\n" +
                "\t\t设备内存总量：" + deviceTotalRAM+"";
    }
}
