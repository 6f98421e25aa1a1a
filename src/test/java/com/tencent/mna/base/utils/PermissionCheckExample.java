/*
 * A manual probe of PermissionUtils under Robolectric. It sets up the runtime and switch state,
 * then prints the five per-feature checks for every request type, followed by the checks that take
 * no request type. Nothing is asserted; the output is for reading.
 */
package com.tencent.mna.base.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.tencent.mna.SdkRuntime;
import com.tencent.mna.base.utils.PermissionUtils.RequestType;
import com.tencent.mna.config.CloudConfig.SwitchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the network SDK's runtime, sets the cloud switches from -Dswitches (mobileInfo, wifiInfo,
 * bssid, pcell, wifiScan, lbs, paste, arp, comma-separated), grants the permissions in -Dgrant and
 * prints each check's answer. Run with: mvn -q test -Dtest=PermissionCheckExample -Dswitches=...
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionCheckExample {
    @Test
    public void check() {
        Application app = RuntimeEnvironment.getApplication();
        // init runs first, so the checks see the app's own target SDK level, not the default 0.
        SdkRuntime.init(app);
        // -Dgrant takes bare names joined by commas, for example
        // -Dgrant=ACCESS_FINE_LOCATION,READ_PHONE_STATE, and each gets the android.permission.
        // prefix. The empty default splits into one empty string, which is skipped.
        for (String permission : System.getProperty("grant", "").split(",")) {
            if (!permission.isEmpty()) {
                shadowOf(app).grantPermissions("android.permission." + permission);
            }
        }
        // Exactly eight values are needed, in the field order below. Fewer ends in
        // ArrayIndexOutOfBoundsException, and a non-number in NumberFormatException. The default
        // leaves every switch at 0.
        String[] s = System.getProperty("switches", "0,0,0,0,0,0,0,0").split(",");
        SwitchConfig.mobileInfoSwitch = Integer.parseInt(s[0]);
        SwitchConfig.wifiInfoSwitch = Integer.parseInt(s[1]);
        SwitchConfig.bssidSwitch = Integer.parseInt(s[2]);
        SwitchConfig.pcellSwitch = Integer.parseInt(s[3]);
        SwitchConfig.wifiScanSwitch = Integer.parseInt(s[4]);
        SwitchConfig.lbsSwitch = Integer.parseInt(s[5]);
        SwitchConfig.pasteSwitch = Integer.parseInt(s[6]);
        SwitchConfig.arpSwitch = Integer.parseInt(s[7]);

        for (RequestType type : RequestType.values()) {
            System.out.println(type.getName() + ": mobileInfo=" + PermissionUtils.checkMobileInfoPermission(app, type)
                    + " wifiInfo=" + PermissionUtils.checkWifiInfoPermission(app, type)
                    + " bssid=" + PermissionUtils.checkBssidPermission(app, type)
                    + " pcell=" + PermissionUtils.checkPcellPermission(app, type)
                    + " wifiScan=" + PermissionUtils.checkWifiScanPermission(app, type));
        }
        // The arp checks take no Context; PermissionUtilsTest shows their answers following
        // arpSwitch.
        System.out.println("lbs=" + PermissionUtils.checkLbsPermission(app)
                + " sdcard=" + PermissionUtils.checkSdCardPermission(app)
                + " readPhoneState=" + PermissionUtils.checkReadPhoneStatePermission(app)
                + " fineLocation=" + PermissionUtils.checkFineLocationPermission(app)
                + " arpSwitchOpen=" + PermissionUtils.checkArpSwitchOpen()
                + " arp=" + PermissionUtils.checkArpPermission());
    }
}
