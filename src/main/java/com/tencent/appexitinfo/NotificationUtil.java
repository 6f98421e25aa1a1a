/*
 * Answers whether the user currently allows this app's notifications by asking the system
 * NotificationManager on every call, with nothing cached.
 */
package com.tencent.appexitinfo;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil {
    /**
     * The app's notification setting as the user left it.
     */
    public static boolean IsNotificationEnabled(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm.areNotificationsEnabled();
    }
}
