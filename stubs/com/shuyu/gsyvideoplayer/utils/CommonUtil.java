package com.shuyu.gsyvideoplayer.utils;

import java.io.File;

/** Stand-in for GSYVideoPlayer's CommonUtil (not served by any registry): deletes one file. */
public class CommonUtil {

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
