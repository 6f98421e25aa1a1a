/*
 * Pins down how PermissionUtils combines a cloud switch value with granted permissions and the
 * app's target SDK. The switches and the target SDK are static fields that would carry over
 * between tests, so setUp reruns SdkRuntime.init and zeroes the switches these tests use.
 * Permissions are granted or denied through Robolectric's shadow of the application.
 */
package com.tencent.mna.base.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.tencent.mna.SdkRuntime;
import com.tencent.mna.base.utils.PermissionUtils.RequestType;
import com.tencent.mna.config.CloudConfig.SwitchConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SdkRuntime.init(app);
        SwitchConfig.mobileInfoSwitch = 0;
        SwitchConfig.lbsSwitch = 0;
        SwitchConfig.pasteSwitch = 0;
        SwitchConfig.arpSwitch = 0;
    }

    /**
     * Fine location is the grant that the feature checks below depend on.
     */
    private void location(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Test
    public void featureCheckFollowsSwitchAndLocationPermission() {
        assertFalse(PermissionUtils.checkMobileInfoPermission(app, RequestType.REQ_TYPE_ALWAYS));
        SwitchConfig.mobileInfoSwitch = 1;
        // Switch 0 is off regardless of permissions, and switch 1 without a location grant is
        // still false, so both the switch and the permission are required.
        assertFalse(PermissionUtils.checkMobileInfoPermission(app, RequestType.REQ_TYPE_ALWAYS));
        location(true);
        assertTrue(PermissionUtils.checkMobileInfoPermission(app, RequestType.REQ_TYPE_ALWAYS));
    }

    @Test
    public void onesDigitSelectsRequestTypes() {
        location(true);
        // In these cases the ones digit picks request types. 1 allows ALWAYS (previous test), 2
        // allows ONLY_ONCE but not ONLY_CHANGE, 3 allows ONLY_CHANGE but not ALWAYS, and 4 does
        // not allow ONLY_ONCE.
        SwitchConfig.mobileInfoSwitch = 2;
        assertTrue(PermissionUtils.checkMobileInfoPermission(app, RequestType.REQ_TYPE_ONLY_ONCE));
        assertFalse(PermissionUtils.checkMobileInfoPermission(app, RequestType.REQ_TYPE_ONLY_CHANGE));
        SwitchConfig.mobileInfoSwitch = 3;
        assertTrue(PermissionUtils.checkMobileInfoPermission(app, RequestType.REQ_TYPE_ONLY_CHANGE));
        assertFalse(PermissionUtils.checkMobileInfoPermission(app, RequestType.REQ_TYPE_ALWAYS));
        SwitchConfig.mobileInfoSwitch = 4;
        assertFalse(PermissionUtils.checkMobileInfoPermission(app, RequestType.REQ_TYPE_ONLY_ONCE));
    }

    @Test
    public void tensDigitOneSkipsLocationPermission() {
        location(false);
        // The switch value is passed directly. With location denied, 11 (tens digit 1) passes
        // while 21 fails; once location is granted, 21 passes too.
        assertTrue(PermissionUtils.checkLocationPermissionOverride(app, "test", 11));
        assertFalse(PermissionUtils.checkLocationPermissionOverride(app, "test", 21));
        location(true);
        assertTrue(PermissionUtils.checkLocationPermissionOverride(app, "test", 21));
    }

    @Test
    public void lbsAndSdcardSwitches() {
        location(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both switches at 0, both checks are false even though the permissions are granted.
        assertFalse(PermissionUtils.checkLbsPermission(app));
        assertFalse(PermissionUtils.checkSdCardPermission(app));
        SwitchConfig.lbsSwitch = 5;
        SwitchConfig.pasteSwitch = 1;
        // lbsSwitch 5 enables the lbs check, and pasteSwitch 1 enables the sdcard check.
        assertTrue(PermissionUtils.checkLbsPermission(app));
        assertTrue(PermissionUtils.checkSdCardPermission(app));
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Revoking the storage grant turns the sdcard check false again, even with its switch on.
        assertFalse(PermissionUtils.checkSdCardPermission(app));
    }

    @Test
    public void targetSdkBelow23CountsAsGranted() {
        // READ_PHONE_STATE is never granted here, so the first answer is false.
        assertFalse(PermissionUtils.checkReadPhoneStatePermission(app));
        app.getApplicationInfo().targetSdkVersion = 22;
        // Changing targetSdkVersion alone isn't enough: SdkRuntime copies it only in init, so init
        // must run again for the check to see 22.
        SdkRuntime.init(app);
        assertTrue(PermissionUtils.checkReadPhoneStatePermission(app));
    }

    @Test
    public void arpSwitchAndTable() {
        assertFalse(PermissionUtils.checkArpSwitchOpen());
        assertFalse(PermissionUtils.checkArpPermission());
        SwitchConfig.arpSwitch = 1;
        // arpSwitch 1 opens the switch but not the arp check. Only 2 makes checkArpPermission
        // true, and both are false at 0.
        assertTrue(PermissionUtils.checkArpSwitchOpen());
        assertFalse(PermissionUtils.checkArpPermission());
        SwitchConfig.arpSwitch = 2;
        assertTrue(PermissionUtils.checkArpPermission());
    }
}
