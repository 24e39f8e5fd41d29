/*
 * Holds the thumbnail directory on external storage, the broadcast action for thumbnail updates,
 * and a path builder for each video's thumbnail.
 */
package com.dalvonex.cutter.common;

import android.os.Environment;

import java.io.File;

public class Util {
    public static final String THUMB_DIR = Environment.getExternalStorageDirectory()
            + File.separator + "video_thumb";
    public final static String THUMB_RECEIVER = "thumb";

    /**
     * Builds a thumbnail's file path in the form THUMB_DIR/<videoId>.jpg.
     */
    public static String getThumbPath(String videoId) {
        return Util.THUMB_DIR + File.separator + videoId + ".jpg";
    }
}
