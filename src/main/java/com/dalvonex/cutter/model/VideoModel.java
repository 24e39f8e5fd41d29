package com.dalvonex.cutter.model;

import com.dalvonex.cutter.common.Util;

import java.io.Serializable;

// Serializable, so the list travels to DownloadService in an intent.
public class VideoModel implements Serializable {
    private long videoId;
    private String videoName;
    private String videoPath;
    private long duration;

    public VideoModel(long videoId, String videoName, String videoPath, long duration) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.videoPath = videoPath;
        this.duration = duration;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getDuration() {
        return duration;
    }

    // The file DownloadService writes this video's thumbnail to.
    public String getThumbUri() {
        // The name comes from the MediaStore id, not the file name, so two videos with the same
        // name get separate thumbnails. For example, id 1 maps to Util.getThumbPath("1").
        return Util.getThumbPath(videoId + "");
    }
}
