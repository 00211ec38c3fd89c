/*
 * Measures and clears the app's internal and external cache directories. The external one is
 * included only while external storage is mounted. Measuring walks each tree and adds up file
 * lengths. Clearing empties each tree but keeps the top directories.
 */
package com.ly.mycode.birdslife.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清除：应用内部缓存目录和外部缓存目录。
 */
public class DataCleanManager {

    /**
     * 缓存总大小，如 "0K"、"12.34KB"、"1.50MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的全部内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        // The null check covers a missing external cache directory; a plain file is left alone.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A subdirectory's children are removed first because File.delete fails on a
                // directory that is not empty.
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return size;
        }
        File[] fileList = file.listFiles();
        // listFiles returns null for a file that is not a directory or on an I/O error, and both
        // count as size 0.
        if (fileList == null) {
            return size;
        }
        for (File f : fileList) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Under 1024 bytes the result is 0K. For example, 1536 bytes gives 1.5, shown as 1.50KB,
        // and 2621440 bytes gives 2.50MB.
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
