/*
 * Decides whether the SDK's device and network information features may run, by combining cloud
 * switch values from SwitchConfig with Android permission checks. Most feature checks follow the
 * same two-stage path. First, checkPermissionSwitch tests the ones digit of the switch against the
 * caller's RequestType. Then checkLocationPermissionOverride uses the tens digit either to skip
 * the fine location check or to require it. The ARP, LBS and sdcard checks apply their own simpler
 * switch rules. All methods are static and keep no state, reading the switch value through
 * SwitchConfig on every call.
 */
package com.tencent.mna.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tencent.mna.SdkRuntime.BuildInfo;
import com.tencent.mna.base.utils.SystemInfo.VersionInfo;
import com.tencent.mna.config.CloudConfig.SwitchConfig;

import java.io.File;

/**
 * 权限接口检查工具
 */
public class PermissionUtils {

    /**
     * Reports granted without asking the system when the device runs below Android 6.0 (M) or the
     * app targets below M, because runtime permissions do not apply there. Otherwise it asks the
     * Context, and any exception leaves the result false.
     */
    public static boolean checkPermissionGranted(Context context, String permission) {
        boolean granted = false;
        try {
            // The short-circuit order matters: checkSelfPermission, added in API 23, is only
            // reached on an M+ device with an M+ target.
            if (VersionInfo.sdkInt < Build.VERSION_CODES.M
                    || BuildInfo.targetSdkVersion < Build.VERSION_CODES.M
                    || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        } catch (Exception e) {
            LogUtil.error("checkPermissionGranted exception:" + e);
        }

        // Only denials are logged, so granted checks stay quiet.
        if (!granted) {
            LogUtil.debug("checkPermissionGranted of " + permission + ", res:" + granted);
        }

        return granted;
    }

    /**
     * 检查手机状态权限
     *
     * @param context Context对象
     * @return true 权限通过
     */
    public static boolean checkReadPhoneStatePermission(Context context) {
        return checkPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 检查精确定位权限
     *
     * @param context Context对象
     * @return true 权限通过
     */
    public static boolean checkFineLocationPermission(Context context) {
        return checkPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 按开关个位判断当前申请类型是否允许
     * 个位为1时直接通过
     * 个位为2时仅允许ONLY_ONCE
     * 个位为3时允许ONLY_ONCE/ONLY_CHANGE
     * 其他情况视为开关未打开，不通过
     *
     * @param funcTag 功能标识
     * @param funcSwitch 功能开关
     * @param permType 权限申请类型
     * @return true 权限通过
     */
    private static boolean checkPermissionSwitch(String funcTag, int funcSwitch, RequestType permType) {
        // Only the ones digit counts. For example, 13 gives 3, which accepts ONLY_ONCE and
        // ONLY_CHANGE but rejects ALWAYS. Java's % keeps the sign, so a negative switch such as -1
        // falls to default and fails.
        switch (funcSwitch % 10)  {
            case 1:
                return true;
            case 2:
                // Digit 2 admits ONLY_ONCE alone, so both ONLY_CHANGE and ALWAYS are refused here.
                if (permType != RequestType.REQ_TYPE_ONLY_ONCE) {
                    LogUtil.debug("check [" + funcTag + "] Permission fail, switch allow ONLY_ONCE, curType:" + permType.getName());
                    return false;
                }
                return true;
            case 3:
                if (permType == RequestType.REQ_TYPE_ONLY_CHANGE || permType == RequestType.REQ_TYPE_ONLY_ONCE) {
                    return true;
                }
                LogUtil.debug("check [" + funcTag + "] Permission fail, switch allow ONLY_ONCE and ONLY_CHANGE, curType:" + permType.getName());
                return false;
            default:
                LogUtil.debug("check [" + funcTag + "] Permission fail, switch not open");
                return false;
        }
    }

    /**
     * 开关十位为1时忽略用户设置，直接通过
     * 其他情况检查精确定位权限
     *
     * @param context Context对象
     * @param funcTag 功能标识
     * @param funcSwitch 功能开关
     * @return true 权限通过
     */
    public static boolean checkLocationPermissionOverride(Context context, String funcTag, int funcSwitch) {
        // Integer division makes every value from 10 to 19 bypass the user's location setting. By
        // contrast, 3 gives 0 and 23 gives 2, so both fall through to the fine location check.
        if (funcSwitch / 10 == 1) {
            LogUtil.debug("check [" + funcTag + ":" + funcSwitch + "] location permission success, ignore user setting");
            return true;
        }
        return checkFineLocationPermission(context);
    }

    /**
     * mobileinfo 是否有权限
     *
     * @param context Context对象
     * @param permType 权限申请类型
     * @return true 权限通过
     */
    public static boolean checkMobileInfoPermission(Context context, RequestType permType) {
        // The switch gate runs first, so a closed switch returns false without ever querying the
        // location permission.
        int mobileinfo_switch = SwitchConfig.getMobileInfoSwitch();
        if (!checkPermissionSwitch("mobileInfo", mobileinfo_switch, permType)) {
            return false;
        }
        return checkLocationPermissionOverride(context, "mobileInfo", mobileinfo_switch);
    }

    /**
     * arpinfo 是否有权限
     *
     * @return true 权限通过 false 不使用arp或无法读取arp，走icmp
     */
    public static boolean checkArpPermission() {
        // Only the value 2 selects ARP. Any other value returns false, which the caller takes as a
        // signal to use ICMP.
        if (SwitchConfig.getArpSwitch() != 2) {
            LogUtil.debug("getRouterInfo checkArpReadPermission arp switch not use arp, only icmp");
            return false;
        }
        // Android Q及以上通过执行ip neighbor命令的退出码判断能否读取arp
        if (VersionInfo.sdkInt >= Build.VERSION_CODES.Q) {
            try {
                // waitFor blocks the calling thread until the command exits. The command's output
                // is discarded, and only its exit code decides the result.
                Process process = Runtime.getRuntime().exec("ip neighbor");
                process.waitFor();
                if (process.exitValue() == 0) return true;
                else {
                    LogUtil.warn("getRouterInfo Q failed to get arp");
                    return false;
                }
            } catch (Exception e) {
                // Failures such as being unable to start the process or an interrupted wait are
                // treated as no ARP access.
                LogUtil.warn("getRouterInfo Q failed to get arp, exception:" + e);
                return false;
            }
        }
        else {
            // Before Q, the check only confirms that the kernel ARP table file exists and is
            // readable, without reading its contents.
            File arpinfo = new File("/proc/net/arp");
            if (!arpinfo.exists()) {
                LogUtil.warn("getRouterInfo failed to find arp");
                return false;
            }
            if (!arpinfo.canRead()) {
                LogUtil.warn("getRouterInfo failed to read arp");
                return false;
            }
            return true;
        }
    }

    /**
     * arp开关是否打开
     *
     * @return true 打开 false 关闭
     */
    public static boolean checkArpSwitchOpen(){
        // Any nonzero value counts as open, including 1. A switch of 1 is therefore open here
        // while checkArpPermission still rejects ARP use.
        if(SwitchConfig.getArpSwitch() == 0){
            LogUtil.debug("getRouterInfo checkArpReadPermission arp switch close, return 1");
            return false;
        }
        return true;
    }

    /**
     * wifiinfo 是否有权限
     *
     * @param context Context对象
     * @param permType 权限申请类型
     * @return true 权限通过
     */
    public static boolean checkWifiInfoPermission(Context context, RequestType permType) {
        // Same gate-then-location sequence as checkMobileInfoPermission, using the wifi info
        // switch and tag.
        int wifiinfo_switch = SwitchConfig.getWifiInfoSwitch();
        if (!checkPermissionSwitch("wifiInfo", wifiinfo_switch, permType)) {
            return false;
        }
        return checkLocationPermissionOverride(context, "wifiInfo", wifiinfo_switch);
    }

    /**
     * wifibssid 是否有权限
     *
     * @param context Context对象
     * @param permType 权限申请类型
     * @return true 权限通过
     */
    public static boolean checkBssidPermission(Context context, RequestType permType) {
        // Same two-stage check, driven by the BSSID switch.
        int wifibssid_switch = SwitchConfig.getBssidSwitch();
        if (!checkPermissionSwitch("bssid", wifibssid_switch, permType)) {
            return false;
        }
        return checkLocationPermissionOverride(context, "bssid", wifibssid_switch);
    }

    /**
     * 基站扫描 是否有权限
     *
     * @param context Context对象
     * @param permType 权限申请类型
     * @return true 权限通过
     */
    public static boolean checkPcellPermission(Context context, RequestType permType) {
        // Same two-stage check, driven by the pcell switch.
        int pcell_switch = SwitchConfig.getPcellSwitch();
        if (!checkPermissionSwitch("pcell", pcell_switch, permType)) {
            return false;
        }
        return checkLocationPermissionOverride(context, "pcell", pcell_switch);
    }

    /**
     * wifiscan 是否有权限
     *
     * @param context Context对象
     * @param permType 权限申请类型
     * @return true 权限通过
     */
    public static boolean checkWifiScanPermission(Context context, RequestType permType) {
        // Same two-stage check, driven by the wifi scan switch.
        int wifiscan_switch = SwitchConfig.getWifiScanSwitch();
        if (!checkPermissionSwitch("wifiScan", wifiscan_switch, permType)) {
            return false;
        }
        return checkLocationPermissionOverride(context, "wifiScan", wifiscan_switch);
    }

    /**
     * Lbs contorl，判断lbs开关是否打开
     *
     * @param context Context对象
     * @return true 权限通过
     */
    public static boolean checkLbsPermission(Context context) {
        int lbs_switch = SwitchConfig.getLbsSwitch();
        // LBS has no RequestType gate, and only 0 closes it. Any other value goes straight to the
        // override, so 15 bypasses the location setting while 5 requires fine location.
        if (lbs_switch == 0) {
            LogUtil.debug("checkLbsPermission lbs switch not open");
            return false;
        }
        return checkLocationPermissionOverride(context, "lbs", lbs_switch);
    }

    /**
     * sdcard permission contorl，判断sdcard权限是否打开
     *
     * @param context Context对象
     * @return true 权限通过
     */
    public static boolean checkSdCardPermission(Context context) {
        // The sdcard check is gated by the paste switch and then needs WRITE_EXTERNAL_STORAGE. No
        // location permission is involved.
        if (SwitchConfig.getPasteSwitch() == 0){
            LogUtil.debug("checkSdCardPermission paste switch not open");
            return false;
        }
        return checkPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 权限申请类型
     */
    public enum RequestType {
        /**
         * Each constant's name string equals the constant's own name, and getName supplies it to
         * the log messages in checkPermissionSwitch. ALWAYS passes the switch gate only when the
         * ones digit is 1.
         */
        REQ_TYPE_ONLY_ONCE("REQ_TYPE_ONLY_ONCE"),
        REQ_TYPE_ONLY_CHANGE("REQ_TYPE_ONLY_CHANGE"),
        REQ_TYPE_ALWAYS("REQ_TYPE_ALWAYS"),
        ;

        private final String mName;
        RequestType(String name) {
            this.mName = name;
        }
        public String getName() {
            return this.mName;
        }
    }

}
