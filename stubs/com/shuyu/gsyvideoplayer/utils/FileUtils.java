package com.shuyu.gsyvideoplayer.utils;

import java.io.File;

/**
 * Stand-in for GSYVideoPlayer's FileUtils (not served by any registry): deletes what a directory
 * holds, the directory itself staying.
 */
public class FileUtils {

    public static void deleteFiles(File root) {
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }
}
