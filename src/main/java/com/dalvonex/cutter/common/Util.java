package com.dalvonex.cutter.common;

import android.os.Environment;

import java.io.File;

public class Util {
    /**
     * Thumbnails go to a fixed folder at the root of external storage.
     */
    public static final String THUMB_DIR = Environment.getExternalStorageDirectory()
            + File.separator + "video_thumb";
    public final static String THUMB_RECEIVER = "thumb";

    /**
     * Builds a file path, not a directory, in the form THUMB_DIR/<name>.jpg.
     */
    public static String getThumbDirectory(String videoName) {
        return Util.THUMB_DIR + File.separator + videoName + ".jpg";
    }
}
