/*
 * Keys for intent extras naming a video file and a video list.
 */
package com.dalvonex.cutter.common;

public class Constant {
    public static final String BUNDLE_VIDEO_FILENAME = "videofilename";
    public static final String BUNDLE_LIST = "list";
}
