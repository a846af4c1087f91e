package com.wellalia.utils;

import java.io.File;

public class CpuCounter {
    private static final String TAG = CpuCounter.class.getSimpleName();

    public static int getCpuCount() {
        int cores = 1;
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // the number of cores (virtual CPU devices)
            cores = files.length;
        } catch (Exception e) {
            // give up.
            e.printStackTrace();
        }
        return cores;
    }
}
