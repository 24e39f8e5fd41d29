/*
 * Runs on a background worker, taking a serialized video list from its intent and writing a small
 * JPEG thumbnail per video into the thumbnail directory. Paths come from Util.getThumbPath, keyed
 * by video id, and a video whose thumbnail file already exists is skipped. After each video a
 * broadcast with the thumbnail action is sent so listeners can refresh.
 */
package com.dalvonex.cutter.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.dalvonex.cutter.common.Constant;
import com.dalvonex.cutter.common.Util;
import com.dalvonex.cutter.model.VideoModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class DownloadService extends IntentService {


    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //Check for video list
        ArrayList<VideoModel> list = new ArrayList<>();
        // Without the extra the list stays empty, and a missing or empty list goes straight to
        // stopSelf.
        if (intent.hasExtra(Constant.BUNDLE_LIST))
            list = (ArrayList<VideoModel>) intent.getSerializableExtra(Constant.BUNDLE_LIST);
        if (list != null && list.size() > 0) {
            Bitmap bitmap = null;
            Intent intentSend = new Intent(Util.THUMB_RECEIVER);
            // Creates the directory and any parents before files are written into it; an existing
            // directory is left as it is.
            new File(Util.THUMB_DIR).mkdirs();
            //Loop for each video
            for (int i = 0; i < list.size(); i++) {
                //Set Thumb name
                String outPath = Util.getThumbPath(list.get(i).getVideoId()+"");
                File outputFile = new File(outPath);
                //Check for Thumb
                if (!outputFile.exists()) {
                    bitmap = ThumbnailUtils.createVideoThumbnail(list.get(i).getVideoPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                    try {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // Compresses at JPEG quality 40 in memory, then writes the bytes to the
                        // file. Any failure here, including a null thumbnail, is printed and skips
                        // only that video.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                        //Create new file
                        outputFile.createNewFile();
                        try (FileOutputStream fo = new FileOutputStream(outputFile)) {
                            fo.write(bytes.toByteArray());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //Notify UI by send broadcast
                sendBroadcast(intentSend);
            }
            if (bitmap != null)
                bitmap.recycle();
        }
        stopSelf();
    }
}
