/*
 * Reports memory and storage figures in bytes: available RAM from ActivityManager, and free space
 * on external storage or the data partition through StatFs. External figures need mounted storage
 * with a writable songs directory, and that check creates the songs directory if it is absent.
 */
package com.wellalia.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    private static final String TAG = StorageUtils.class.getSimpleName();

    /**
     * availMem is the system-wide figure for the device, not for this process.
     */
    public static long getAvailableMemory(Context ctx) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    @SuppressWarnings("deprecation")
    private static long getFreeSpace(File internal) {
        StatFs stat = new StatFs(internal.getPath());
        final long availableMemory;
        // getAvailableBytes needs API 18. Like getAvailableBlocks, it excludes blocks reserved
        // for root, so the two branches agree.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            availableMemory = stat.getAvailableBytes();
        } else {
            long blockSize = stat.getBlockSize();
            // Multiplied as longs, so large partitions do not overflow as int arithmetic would.
            availableMemory = blockSize * stat.getAvailableBlocks();
        }
        return availableMemory;
    }

    /**
     * Only the mounted state passes; read-only media and all other states return false before any
     * directory is touched.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // si puo' leggere e scrivere
            return isSongsDirWritable(); // delegiamo alla funzione piu' circoscritta
        }
        return false;
    }

    /**
     * An IOException from creating the marker file is printed and leaves path null, so the result
     * is false.
     */
    private static boolean isSongsDirWritable() {
        File path = null;
        try {
            path = AuditionFiles.getSongsDirectory();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (path != null && path.exists() && path.canWrite()) {
            return true;
        } else {
            return false;

        }
    }

    /**
     * A result of 0 means either no free space or unusable external storage; callers cannot tell
     * the two apart.
     */
    public static long getExternalFreeSpace() {

        if (!isExternalStorageWritable())
            return 0;

        File path = Environment.getExternalStorageDirectory();
        return getFreeSpace(path);
    }

    public static long getDataFreeSpace() {

        File path = Environment.getDataDirectory(); // internal storage
        return getFreeSpace(path);
    }

}
