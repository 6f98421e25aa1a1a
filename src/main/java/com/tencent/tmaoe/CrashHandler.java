/*
 * Records crash timestamps in the "CrashTime" preferences so MainActivity can count recent crashes
 * when it picks a graphics API. init installs the singleton as the process default handler and
 * keeps the previous handler. uncaughtException saves the time and then passes the crash on to
 * that handler. Slots crashTime0 to crashTime(MAX_CRASH_TIMES-1) hold the times oldest first, and
 * setCrashConfig changes the slot count and the window.
 */
package com.tencent.tmaoe;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context m_Context;

    private static CrashHandler mInstance;

    /**
     * Holds the handler that was installed before init; it receives each crash after the time is
     * saved, and stays null if none was set.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private int MAX_CRASH_TIMES = 3;

    /**
     * The window is in milliseconds: 3 * 3600 * 1000 = 10,800,000, which is three hours.
     */
    private int CRASH_TIME_RANGE = 3 * 3600 * 1000;

    private CrashHandler() {
    }

    public synchronized static CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    public void init(Context context) {
        m_Context = context;
        // Without this check a repeated init would store this handler as its own delegate, and a
        // crash would then recurse without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);

        Log.d("AOEMainActivity", "CrashHandler Init");
    }

    public void setCrashConfig(int maxCrashTimes, int crashTimeRange) {
        MAX_CRASH_TIMES = maxCrashTimes;
        CRASH_TIME_RANGE = crashTimeRange;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.d("AOEMainActivity", "CrashHandler uncaughtException" + ex.toString());
        saveCrashTime();
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Expired times at the front are zeroed, the remaining times are shifted down to start at slot
     * 0, and the current time goes into the first free slot. For example, with 3 slots, a 3-hour
     * window and slots [now-4h, now-1h, empty], slot 0 is cleared, slot 1 moves to slot 0, and the
     * result is [now-1h, now, empty]. If every slot is still inside the window, the current time
     * is not stored.
     */
    private void saveCrashTime() {
        SharedPreferences sp = m_Context.getSharedPreferences("CrashTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        long curCrashTime = System.currentTimeMillis();
        int i = 0;
        for (;i < MAX_CRASH_TIMES; i++) {
            String keyForIndex = "crashTime" + i;
            long crashTime = sp.getLong(keyForIndex, 0);
            if (crashTime != 0 && (curCrashTime - crashTime < CRASH_TIME_RANGE)) {
                // 找到第一个仍在时间范围内的crash记录
                break;
            } else if (crashTime != 0) {
                editor.putLong(keyForIndex, 0);
            } else {
                break;
            }
        }

        int j = 0;
        for (; i < MAX_CRASH_TIMES; i++, j++) {
            String curKeyForIndex = "crashTime" + i;
            long crashTime = sp.getLong(curKeyForIndex, 0);
            if (crashTime != 0) {
                String newKeyForIndex = "crashTime" + j;
                editor.putLong(curKeyForIndex, 0);
                editor.putLong(newKeyForIndex, crashTime);
            } else {
                // i之后crash time都为空，不需要往前移动了
                // j为第一个为空的下标
                break;
            }
        }

        if (j < MAX_CRASH_TIMES) {
            String newKeyForIndex = "crashTime" + j;
            editor.putLong(newKeyForIndex, curCrashTime);
        }

        // commit writes synchronously, so the times are stored before control passes to the
        // default handler.
        editor.commit();

        for (int k = 0; k < MAX_CRASH_TIMES; k++) {
            String keyForIndex = "crashTime" + k;
            long crashTime = sp.getLong(keyForIndex, 0);
            Log.d("AOEMainActivity", keyForIndex + "：" + crashTime);
        }
    }
}
