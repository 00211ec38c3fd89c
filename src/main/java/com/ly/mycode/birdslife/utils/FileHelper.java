/*
 * Reads a path's length through java.io.File and narrows it to int.
 */
package com.ly.mycode.birdslife.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileHelper {

    /**
     * 文件大小（字节），文件不存在时为 0
     */
    public static int getFileSize(String path) {
        return (int) new File(path).length();
    }
}
