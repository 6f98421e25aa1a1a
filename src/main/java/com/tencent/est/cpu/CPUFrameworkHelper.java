/*
 * Checks Build.SUPPORTED_ABIS for ARM entries. Both methods scan the whole list, so a 64-bit ARM
 * device that also lists 32-bit ABIs answers true to both.
 */
package com.tencent.est.cpu;

import android.os.Build;

/**
 * The CPU family, from the ABIs that the device supports.
 */
public class CPUFrameworkHelper {
    public static boolean isArm64Cpu() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.equals("arm64-v8a")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isArmCpu() {
        for (String abi : Build.SUPPORTED_ABIS) {
            // The prefix matches both "armeabi" and "armeabi-v7a", but not "arm64-v8a".
            if (abi.startsWith("armeabi")) {
                return true;
            }
        }
        return false;
    }
}
