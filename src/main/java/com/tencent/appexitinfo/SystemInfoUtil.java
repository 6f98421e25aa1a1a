/*
 * Reads CPU facts from the kernel's text files. The three frequency getters parse the first line
 * of cpu0's cpufreq files, and getCPUUsage turns the aggregate /proc/stat counters into a
 * percentage. getCPUUsage keeps the previous counters in two static fields, so each result depends
 * on the call before it. It is synchronized so that the read of those fields and their update
 * happen together.
 */
package com.tencent.appexitinfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU frequencies of cpu0 in kHz and the CPU usage from /proc/stat. The frequency getters throw
 * when the file can't be read.
 */
public class SystemInfoUtil {
    private static final String CPUFREQ = "/sys/devices/system/cpu/cpu0/cpufreq/";

    /**
     * Previous sum of the counted /proc/stat jiffies; starting at 0 makes the first call measure
     * from boot.
     */
    private static long lastTotal = 0;

    private static long lastIdle = 0;

    public static int getCurCPU() throws IOException {
        return Integer.parseInt(readFirstLine(CPUFREQ + "scaling_cur_freq").trim());
    }

    public static int getMaxCPU() throws IOException {
        return Integer.parseInt(readFirstLine(CPUFREQ + "cpuinfo_max_freq").trim());
    }

    public static int getMinCPU() throws IOException {
        return Integer.parseInt(readFirstLine(CPUFREQ + "cpuinfo_min_freq").trim());
    }

    /**
     * Percent of non-idle time since the previous call, or since boot on the first call. The
     * first line of /proc/stat reads "cpu user nice system idle iowait irq softirq steal guest
     * guest_nice"; guest time is already in user and nice, and idle and iowait count as idle.
     */
    public static synchronized float getCPUUsage() throws IOException {
        String[] fields = readFirstLine("/proc/stat").trim().split("\\s+");
        long total = 0;
        // Starts at 1 to skip the "cpu" label and stops before index 9, so at most user through
        // steal are summed. For example, "cpu 10 0 5 80 5 0 0 0 2 0" gives a total of 100.
        for (int i = 1; i < Math.min(fields.length, 9); i++) {
            total += Long.parseLong(fields[i]);
        }
        // iowait is added only when the line has that column. For the example, idle is 80 + 5 =
        // 85, so with zero previous values the result is 100 * (100 - 85) / 100 = 15.
        long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
        long totalDelta = total - lastTotal;
        long idleDelta = idle - lastIdle;
        lastTotal = total;
        lastIdle = idle;
        // Two calls with no tick between them give a zero delta; returning 0 for a zero or
        // negative delta avoids dividing by zero.
        if (totalDelta <= 0) {
            return 0f;
        }
        return 100f * (totalDelta - idleDelta) / totalDelta;
    }

    private static String readFirstLine(String path) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // An empty file would make the callers' trim() fail with a NullPointerException, so it
            // is reported as an IOException instead.
            if (line == null) {
                throw new IOException("empty " + path);
            }
            return line;
        }
    }
}
