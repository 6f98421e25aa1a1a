/*
 * Keeps the cloud-set feature switches as public static ints with getters. Anything can write a
 * field directly, and readers see the raw value, with no synchronisation or validation.
 */
package com.tencent.mna.config;

/**
 * The switches that the cloud config sets; each is 0, closed, until it is set.
 */
public class CloudConfig {
    /**
     * PermissionUtilsTest writes these fields directly, for example mobileInfoSwitch = 2 or 3, and
     * checks that the permission answers change. The getters return the raw value without decoding
     * it.
     */
    public static class SwitchConfig {
        public static int mobileInfoSwitch;
        public static int wifiInfoSwitch;
        public static int bssidSwitch;
        public static int pcellSwitch;
        public static int wifiScanSwitch;
        public static int lbsSwitch;
        public static int pasteSwitch;
        public static int arpSwitch;

        public static int getMobileInfoSwitch() {
            return mobileInfoSwitch;
        }

        public static int getWifiInfoSwitch() {
            return wifiInfoSwitch;
        }

        public static int getBssidSwitch() {
            return bssidSwitch;
        }

        public static int getPcellSwitch() {
            return pcellSwitch;
        }

        public static int getWifiScanSwitch() {
            return wifiScanSwitch;
        }

        public static int getLbsSwitch() {
            return lbsSwitch;
        }

        public static int getPasteSwitch() {
            return pasteSwitch;
        }

        public static int getArpSwitch() {
            return arpSwitch;
        }
    }
}
